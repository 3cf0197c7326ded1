package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * What the server says before a voice room is made.
 */
public class VoiceRoomPrepare extends BaseProtocol {
    /**
     * Here the id is a string, unlike the int id of VoiceRoomBaseP.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
