/*
 * Holds a red packet's id, family id, text, status and a long timestamp. Type and from have no
 * getters and are read only through the is* checks. Each check compares against a fixed literal,
 * so a null or unlisted value makes them false. Status, status_text, description and now_at have
 * setters, so callers can update them in place.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A red packet: sent by the system, a user, or the user (send), from a family, group, live room or chat.
 */
public class RedPacket extends BaseProtocol {
    private int id;
    /**
     * Read only through the three type checks; a value other than those three literals makes all
     * of them false.
     */
    private String type;
    /**
     * Read only through the four isFrom checks; at most one can be true.
     */
    private String from;
    private int family_id;
    private String content;
    private String description;
    private int status;
    private String status_text;
    /**
     * A long, unlike the int fields, so larger time values fit.
     */
    private long now_at;

    public int getId() {
        return id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Sets status alone; status_text is a separate field and keeps its old value unless set too.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public long getNow_at() {
        return now_at;
    }

    public void setNow_at(long now_at) {
        this.now_at = now_at;
    }

    public boolean isSystemRedPacket() {
        return "system".equals(type);
    }

    public boolean isUserRedPacket() {
        return "user".equals(type);
    }

    public boolean isSendRedPacket() {
        return "send".equals(type);
    }

    public boolean isFromFamily() {
        return "family".equals(from);
    }

    public boolean isFromGroup() {
        return "group".equals(from);
    }

    public boolean isFromLive() {
        return "live".equals(from);
    }

    public boolean isFromChat() {
        return "chat".equals(from);
    }
}
