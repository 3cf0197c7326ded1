package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A user of the app; sex 0 is a woman, 1 a man. In the family the role is patriarch, elder or
 * member; in a voice room a listener has no microphone.
 */
public class User extends BaseProtocol {
    /**
     * id and user_id are two separate fields, and nothing in this class ties one to the other.
     */
    private int id;
    private int user_id;
    private String nickname;
    private String avatar_url;
    /**
     * Any sex other than 0 or 1 makes both isWomen and isMan false.
     */
    private int sex;
    private int disturb_status;
    private String special_effects_type;
    private boolean giftSpecialEffectShieldingClose;
    private DiamondInfo diamond_info;
    private String role;
    private String voice_room_role;
    private boolean mic_open;
    private Family family;
    private boolean select;
    /**
     * Age is kept as text, not as a number.
     */
    private String age;
    private AvatarFrameInfo avatar_frame_info;
    private String noble_icon_url;
    private String noble_icon_svga_url;
    private String role_text;
    private String click_url;
    private int video_goddess_status;
    private String monologue;
    private int cover_status;
    private String cover_status_text;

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

    public String getAge() {
        return age;
    }

    public AvatarFrameInfo getAvatar_frame_info() {
        return avatar_frame_info;
    }

    /**
     * Whether the user holds a noble title: it has a noble icon.
     */
    public boolean isNoble() {
        // Null and empty both count as no title, so only a non-empty icon address marks a noble.
        return noble_icon_url != null && !noble_icon_url.isEmpty();
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public String getNoble_icon_svga_url() {
        return noble_icon_svga_url;
    }

    public int getDisturb_status() {
        return disturb_status;
    }

    /**
     * Only disturb status, cover status and its text, and select have setters. The other fields
     * are read-only here.
     */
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

    public int getSex() {
        return sex;
    }

    public boolean isWomen() {
        return sex == 0;
    }

    public boolean isMan() {
        return sex == 1;
    }

    public String getRole() {
        return role;
    }

    public String getVoice_room_role() {
        return voice_room_role;
    }

    public Family getFamily() {
        return family;
    }

    public boolean isPatriarch() {
        // The role is compared exactly, case included, so a null role matches neither patriarch
        // nor elder.
        return "patriarch".equals(role);
    }

    public boolean isElder() {
        return "elder".equals(role);
    }

    /**
     * The patriarch and the elders manage the family.
     */
    public boolean isManager() {
        return isPatriarch() || isElder();
    }

    /**
     * Where a tap on the user leads.
     */
    public String getClick_url() {
        return click_url;
    }

    /**
     * 1 once the user is a video goddess.
     */
    public int getVideo_goddess_status() {
        return video_goddess_status;
    }

    public String getMonologue() {
        return monologue;
    }

    /**
     * The review state of the user's cover video, and its text.
     */
    public int getCover_status() {
        return cover_status;
    }

    public void setCover_status(int cover_status) {
        this.cover_status = cover_status;
    }

    public String getCover_status_text() {
        return cover_status_text;
    }

    public void setCover_status_text(String cover_status_text) {
        this.cover_status_text = cover_status_text;
    }

    public String getRole_text() {
        return role_text;
    }

    public boolean isVoiceRoomListener() {
        // A null voice room role does not count as a listener.
        return "listener".equals(voice_room_role);
    }

    public boolean isMicOpen() {
        return mic_open;
    }

    /**
     * Whether the user is picked in a list that picks users.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
