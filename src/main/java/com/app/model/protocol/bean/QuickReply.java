package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A quick reply: a voice the user recorded to send in one tap, with its remark and length.
 */
public class QuickReply extends BaseProtocol {
    private int id;
    private String remark;
    private String audio_url;
    /**
     * duration is an int with no unit stated here, and it is not read from the audio file.
     */
    private int duration;

    public int getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public int getDuration() {
        return duration;
    }
}
