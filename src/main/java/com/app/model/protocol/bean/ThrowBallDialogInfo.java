package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A thrown ball: its title and content.
 */
public class ThrowBallDialogInfo extends BaseProtocol {
    /**
     * Neither field has a setter, so both stay null until something fills them.
     */
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
