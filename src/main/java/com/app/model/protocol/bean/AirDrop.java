package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * What an airdrop gave: the gift's name and picture, and the reward's text on its colour.
 */
public class AirDrop extends BaseProtocol {
    /**
     * Plain values of the answer; any of them is null when its key is missing.
     */
    private String name;
    private String image_url;
    private String bgcolor;
    private String reward_text;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getReward_text() {
        return reward_text;
    }
}
