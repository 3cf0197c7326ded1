package com.app.model.protocol.bean;

/**
 * A quantity offered for sending a gift, with its title.
 */
public class SelectNumber {
    private String title;
    /**
     * num is not checked, so zero or negative counts are kept as given.
     */
    private int num;

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }
}
