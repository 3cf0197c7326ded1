/*
 * Holds one emoticon picture's id, text, file address, width, height and keyword. Only content can
 * be changed after filling; every other field has just a getter.
 */
package com.app.model.protocol.bean;

/**
 * An emoticon picture.
 */
public class EmoticonImage {
    private String id;
    private String content;
    private String file_url;
    private int width;
    private int height;
    private String emoticon_keyword;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    /**
     * The one setter here, so content is the only field callers can replace.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getEmoticon_keyword() {
        return emoticon_keyword;
    }
}
