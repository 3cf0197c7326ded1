package com.app.model.dao.bean;

/**
 * What a chat list entry keeps besides its columns: the family it belongs to and whether its voice
 * room is open (1).
 */
public class ExtInfo {
    /**
     * The field names are the JSON keys in ext_info, so renaming one loses the value held in
     * stored entries.
     */
    private int family_id;
    private int voice_room_status;

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public void setVoice_room_status(int voice_room_status) {
        this.voice_room_status = voice_room_status;
    }
}
