package com.app.model.protocol.bean;

/**
 * A tag shown beside a sender: an image or, of type "svga", an animation.
 */
public class TagInfo {
    /**
     * isSvga is false for null and for any other type, and the comparison is case-sensitive.
     */
    private String tag_type;
    private String tag_url;

    public String getTag_type() {
        return tag_type;
    }

    public String getTag_url() {
        return tag_url;
    }

    public boolean isSvga() {
        return "svga".equals(tag_type);
    }
}
