package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A call: its type and status.
 */
public class AgoraDialog extends BaseProtocol {
    private String id;
    private String type;
    private String status;

    public String getId() {
        return id;
    }

    public boolean isCall() {
        return "call".equals(type);
    }

    public boolean isClose() {
        return "close".equals(status);
    }

    public boolean isCancel() {
        return "cancel".equals(status);
    }

    public boolean isReject() {
        return "reject".equals(status);
    }
}
