package com.app.model.protocol.bean;

/**
 * What a recalled message said: the tip shown in its place, the old content, and its type.
 */
public class Recall {
    private String tip;
    private String content;
    private int type;

    public Recall(String tip, String content, int type) {
        this.tip = tip;
        this.content = content;
        this.type = type;
    }
}
