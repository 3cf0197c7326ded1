package com.app.model.protocol.bean;

/**
 * The voice room of a family, and whether the user is inside it.
 */
public class FamilyVoiceRoomP extends VoiceRoomBaseP {
    /**
     * Kept apart from the voice_room_id in Family; nothing here syncs the two.
     */
    private int voice_room_id;
    /**
     * insideVoiceRoom has no setter and keeps whatever value was loaded.
     */
    private boolean insideVoiceRoom;

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    public boolean isInsideVoiceRoom() {
        return insideVoiceRoom;
    }
}
