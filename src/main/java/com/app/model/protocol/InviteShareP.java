package com.app.model.protocol;

/**
 * An invitation to share: its text and link.
 */
public class InviteShareP extends BaseProtocol {
    /**
     * Either is null when the answer omits it.
     */
    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
