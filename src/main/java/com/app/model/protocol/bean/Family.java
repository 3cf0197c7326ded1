package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A family group.
 */
public class Family extends BaseProtocol {
    private int id;

    public int getId() {
        return id;
    }
}
