package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A red packet.
 */
public class RedPacket extends BaseProtocol {
    private String id;

    public String getId() {
        return id;
    }
}
