package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A user of the app.
 */
public class User extends BaseProtocol {
    private int id;

    public int getId() {
        return id;
    }
}
