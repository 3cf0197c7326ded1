package com.app.model.protocol.bean;

/**
 * An emoji of the emoticon panel, as the text it puts into the input.
 */
public class Emoticon {
    /**
     * Final and set once, so an instance never changes its text.
     */
    private final String code;

    public Emoticon(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
