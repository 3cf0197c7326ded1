/*
 * Holds one family's profile, its level, banners, members, tag and voice room. It also holds the
 * current user's standing in it: role, tourist flag and sign-in flag. Most fields are read-only.
 * Only id, redPacketId, sign_in and voice_room_id have setters, so these are the values callers
 * may change in place. The family's voice room appears twice, as voice_room_id here and as the
 * FamilyVoiceRoomP in voice_room, which has its own id. Changing one leaves the other as it was.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.util.List;

/**
 * A family group; a tourist only watches it.
 */
public class Family extends BaseProtocol {
    private int id;
    private String name;
    private String role;
    private String notice;
    private String avatar_url;
    private Level level_info;
    private List<Banner> banners;
    private String redPacketId;
    private int status;
    private boolean tourist;
    private boolean sign_in;
    /**
     * Carries its own voice_room_id, separate from the int field below.
     */
    private FamilyVoiceRoomP voice_room;
    /**
     * setVoice_room_id changes only this int; the id inside voice_room is left untouched.
     */
    private int voice_room_id;
    private int report_time;
    private int voice_room_report_time;
    private boolean is_support_voice_room;
    private String descriptions;
    private String active_score_text;
    private int user_num;
    private String avatar_frame_url;
    private TagInfo tag;
    private int voice_room_status;
    private List<User> members;

    public int getId() {
        return id;
    }

    /**
     * The user's role in the family.
     */
    public String getRole() {
        return role;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public Level getLevel_info() {
        return level_info;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show in this object;
     * getMembers does the same.
     */
    public List<Banner> getBanners() {
        return banners;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isTourist() {
        return tourist;
    }

    public boolean isSign_in() {
        return sign_in;
    }

    /**
     * Changes only this in-memory flag; nothing in this class sends it anywhere.
     */
    public void setSign_in(boolean sign_in) {
        this.sign_in = sign_in;
    }

    public FamilyVoiceRoomP getVoice_room() {
        return voice_room;
    }

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    public int getReport_time() {
        return report_time;
    }

    public int getVoice_room_report_time() {
        return voice_room_report_time;
    }

    public boolean isIs_support_voice_room() {
        return is_support_voice_room;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getActive_score_text() {
        return active_score_text;
    }

    public int getUser_num() {
        return user_num;
    }

    public String getAvatar_frame_url() {
        return avatar_frame_url;
    }

    public TagInfo getTag() {
        return tag;
    }

    /**
     * 1 while its voice room is open.
     */
    public int getVoice_room_status() {
        // Compared as an int, so any value other than the open one counts as not open.
        return voice_room_status;
    }

    public List<User> getMembers() {
        return members;
    }
}
