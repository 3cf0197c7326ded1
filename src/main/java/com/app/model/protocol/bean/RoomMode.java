/*
 * Describes one room background: its id, name, picture address and whether it is the selected one.
 * It has no setters, so all values are read-only after filling.
 */
package com.app.model.protocol.bean;

/**
 * A background of a voice room.
 */
public class RoomMode {
    private int id;
    private String name;
    private String image_url;
    private boolean is_selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public boolean isIs_selected() {
        return is_selected;
    }
}
