package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A post of the feed: its author and text, with pictures, a video or a voice recording.
 */
public class Dynamic extends BaseProtocol {
    /**
     * The id is a string, not a number, so compare it with equals.
     */
    private String id;
    private User user;
    private String content;
    /**
     * Nothing here guarantees a non-null list, so check it before iterating.
     */
    private List<String> images;
    /**
     * video_url and audio_url are separate fields, and nothing here stops both being set.
     */
    private String video_url;
    private String audio_url;

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getAudio_url() {
        return audio_url;
    }
}
