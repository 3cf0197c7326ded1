package com.app.model.protocol.bean;

/**
 * An example of a cover video: its picture, title and video.
 */
public class VideoExample {
    /**
     * None of the three fields has a setter, so each stays null until it is filled.
     */
    private String preview_image_url;
    private String title;
    private String video_url;

    public String getPreview_image_url() {
        return preview_image_url;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }
}
