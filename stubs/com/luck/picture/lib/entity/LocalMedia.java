package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector's LocalMedia (the picture selector library, not served here): a
 * picture or video the user picked, with its path, size and type.
 */
public class LocalMedia {
    private String path;
    private int width;
    private int height;
    private String mimeType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
