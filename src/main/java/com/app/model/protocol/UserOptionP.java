package com.app.model.protocol;

import com.app.model.protocol.bean.VideoExample;

import java.util.List;

/**
 * The options of the user's profile.
 */
public class UserOptionP extends BaseProtocol {
    private String nickname;
    /**
     * Null when the answer has no examples key.
     */
    private List<VideoExample> examples;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The example videos of a setting.
     */
    public List<VideoExample> getExamples() {
        return examples;
    }
}
