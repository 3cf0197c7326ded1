package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A user of the app; sex 0 is a woman, 1 a man.
 */
public class User extends BaseProtocol {
    private int id;
    private int user_id;
    private String nickname;
    private String avatar_url;
    private int sex;
    private int disturb_status;
    private String special_effects_type;
    private boolean giftSpecialEffectShieldingClose;
    private DiamondInfo diamond_info;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getDisturb_status() {
        return disturb_status;
    }

    public void setDisturb_status(int disturb_status) {
        this.disturb_status = disturb_status;
    }

    public String getSpecial_effects_type() {
        return special_effects_type;
    }

    public boolean isGiftSpecialEffectShieldingClose() {
        return giftSpecialEffectShieldingClose;
    }

    public DiamondInfo getDiamond_info() {
        return diamond_info;
    }

    public boolean isWomen() {
        return sex == 0;
    }

    public boolean isMan() {
        return sex == 1;
    }
}
