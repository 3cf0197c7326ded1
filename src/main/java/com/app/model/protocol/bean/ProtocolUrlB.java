package com.app.model.protocol.bean;

/**
 * The address of one protocol page.
 */
public class ProtocolUrlB {
    /**
     * Neither key nor url has a setter or a null check.
     */
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
