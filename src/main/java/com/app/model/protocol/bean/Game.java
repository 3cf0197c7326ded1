package com.app.model.protocol.bean;

/**
 * A dice or finger-guessing game of a chat message.
 */
public class Game {
    /**
     * Both fields are plain strings set independently, so result may stay null while content is
     * set.
     */
    private String content;
    private String result;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
