package com.app.model.protocol.bean;

/**
 * A change of the voice room of a family pushed to the app.
 */
public class VoiceRoom {
    private int family_id;
    private String content;
    private String status;

    public int getFamily_id() {
        return family_id;
    }

    public String getContent() {
        return content;
    }

    /**
     * Only the exact status "close" counts, so a null status is not closed.
     */
    public boolean isClose() {
        return "close".equals(status);
    }
}
