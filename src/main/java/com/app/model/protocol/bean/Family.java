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
    private FamilyVoiceRoomP voice_room;
    private int voice_room_id;
    private int report_time;
    private int voice_room_report_time;
    private boolean is_support_voice_room;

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
}
