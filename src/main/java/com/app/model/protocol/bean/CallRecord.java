package com.app.model.protocol.bean;

/**
 * A call in the call log: who called whom, its type (audio or video) and how it went.
 */
public class CallRecord {
    private User sender;
    private User receiver;
    /**
     * Kept as the server's text. Nothing here checks that it is audio or video.
     */
    private String type;
    private String content;

    public User getSender() {
        return sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
