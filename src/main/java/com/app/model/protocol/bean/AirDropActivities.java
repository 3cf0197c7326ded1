package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * An airdrop of a scene (a family or a room): its progress, level and whether it was received.
 */
public class AirDropActivities extends BaseProtocol {
    private String id;
    private String scene;
    private String scene_id;
    /**
     * 0 when absent. It is read as an int, with no range checked here.
     */
    private int progress_bar;
    private boolean receive_status;
    /**
     * ws and receive_status have setters, so the app can change them after parsing.
     */
    private boolean ws;
    private int timeout;
    private boolean is_support;
    private int level;
    private String level_icon_url;
    private String level_big_icon_svga_url;
    private boolean show_big_icon;

    public String getId() {
        return id;
    }

    public String getScene() {
        return scene;
    }

    /**
     * The seconds left to receive it.
     */
    public int getTimeout() {
        return timeout;
    }

    public boolean isIs_support() {
        return is_support;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public String getLevel_big_icon_svga_url() {
        return level_big_icon_svga_url;
    }

    public boolean isShow_big_icon() {
        return show_big_icon;
    }

    public String getScene_id() {
        return scene_id;
    }

    public int getProgress_bar() {
        return progress_bar;
    }

    public boolean isReceive_status() {
        return receive_status;
    }

    public void setReceive_status(boolean receive_status) {
        this.receive_status = receive_status;
    }

    public boolean isWs() {
        return ws;
    }

    public void setWs(boolean ws) {
        this.ws = ws;
    }

    /**
     * Only the scene "family" is recognised here. Any other scene, null included, gives false.
     */
    public boolean isFamily() {
        return "family".equals(scene);
    }

    /**
     * Whether the airdrop belongs to another scene than the one of the id.
     */
    public boolean isNotSameId(String id) {
        // A null id becomes the text "null" before comparing. Id "12" against scene_id "12" gives
        // false, and against "13" gives true.
        return !String.valueOf(id).equals(scene_id);
    }
}
