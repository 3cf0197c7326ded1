package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A real-person check: the account's avatar and the selfie taken to match it.
 */
public class RealPersonAuth extends BaseProtocol {
    /**
     * Both addresses have setters and are not checked, so either may be null or empty.
     */
    private String avatar_url;
    private String real_person_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getReal_person_url() {
        return real_person_url;
    }

    public void setReal_person_url(String real_person_url) {
        this.real_person_url = real_person_url;
    }
}
