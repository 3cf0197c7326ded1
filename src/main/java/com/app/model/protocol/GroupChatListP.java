package com.app.model.protocol;

import com.app.model.protocol.bean.GroupChat;

import java.util.List;

/**
 * A page of the user's group chats.
 */
public class GroupChatListP extends BaseListProtocol {
    /**
     * Null when the answer has no group_chats key.
     */
    private List<GroupChat> group_chats;

    public List<GroupChat> getGroup_chats() {
        return group_chats;
    }
}
