package com.app.model.protocol.bean;

/**
 * The text of a chat message.
 */
public class Content {
    /**
     * Null until set; nothing here checks for an empty text.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
