package com.app.model.protocol.bean;

import com.app.model.protocol.BaseListProtocol;
import java.util.List;

/**
 * The backgrounds of a voice room: the kinds, a tab each, or a page of the backgrounds of one kind.
 */
public class VoiceRoomModeP extends BaseListProtocol {
    /**
     * Either list reads null when its field was never set. Neither getter substitutes an empty
     * list.
     */
    private List<TabMenu> tabs;
    private List<RoomMode> modes;

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public List<RoomMode> getModes() {
        return modes;
    }
}
