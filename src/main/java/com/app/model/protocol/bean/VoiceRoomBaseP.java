package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A voice room the user can be in.
 */
public class VoiceRoomBaseP extends BaseProtocol {
    private int id;

    /**
     * Returns 0 when no id was set.
     */
    public int getId() {
        return id;
    }
}
