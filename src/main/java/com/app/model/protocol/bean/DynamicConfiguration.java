package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The limits of a new post, in seconds and pictures, and whether text alone may be posted.
 */
public class DynamicConfiguration extends BaseProtocol {
    /**
     * Durations are in seconds, and nothing here checks that each minimum stays below its maximum.
     */
    private int min_audio_duration;
    private int max_audio_duration;
    private int min_video_duration;
    private int max_video_duration;
    /**
     * A field never set stays at the Java default of 0 or false, so an unset max_image_count reads
     * as zero pictures.
     */
    private int max_image_count;
    private boolean text_only;

    public int getMin_audio_duration() {
        return min_audio_duration;
    }

    public int getMax_audio_duration() {
        return max_audio_duration;
    }

    public int getMin_video_duration() {
        return min_video_duration;
    }

    public int getMax_video_duration() {
        return max_video_duration;
    }

    public int getMax_image_count() {
        return max_image_count;
    }

    public boolean isText_only() {
        return text_only;
    }
}
