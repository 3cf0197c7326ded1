package com.app.model.protocol.bean;

/**
 * A broadcast shown over the family chat.
 */
public class Televisions {
    /**
     * There is no setter here, so this stays null until something sets the field.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
