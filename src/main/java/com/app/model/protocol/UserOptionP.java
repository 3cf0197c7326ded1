package com.app.model.protocol;

/**
 * The options of the user's profile.
 */
public class UserOptionP extends BaseProtocol {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
