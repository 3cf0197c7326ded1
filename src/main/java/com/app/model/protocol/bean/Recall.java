package com.app.model.protocol.bean;

/**
 * A recalled message as the tip shown in its place (its content), with the old content and its
 * type.
 */
public class Recall {
    private String content;
    private String old_content;
    private int type;

    /**
     * There are no getters or setters, so the three values are fixed at construction.
     */
    public Recall(String content, String old_content, int type) {
        this.content = content;
        this.old_content = old_content;
        this.type = type;
    }
}
