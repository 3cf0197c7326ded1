package com.app.model.protocol.bean;

/**
 * The frame around an avatar, for square and for round avatars.
 */
public class AvatarFrameInfo {
    private String square_tag_url;
    private String round_tag_url;

    /**
     * Used when no frame is given; both URLs stay null until set.
     */
    public AvatarFrameInfo() {
    }

    /**
     * One frame for both shapes.
     */
    public AvatarFrameInfo(String frameUrl) {
        // The same URL serves square and round avatars.
        this.square_tag_url = frameUrl;
        this.round_tag_url = frameUrl;
    }

    public String getSquare_tag_url() {
        return square_tag_url;
    }

    public String getRound_tag_url() {
        return round_tag_url;
    }
}
