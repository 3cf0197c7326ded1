package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A group chat: its name and picture, its last message and the messages the user has not read.
 */
public class GroupChat extends BaseProtocol {
    private int id;
    private String name;
    private String avatar_url;
    /**
     * last_message stays null if it was never loaded.
     */
    private String last_message;
    /**
     * unread_count is stored as received; nothing here clamps it at zero.
     */
    private int unread_count;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getLast_message() {
        return last_message;
    }

    public int getUnread_count() {
        return unread_count;
    }
}
