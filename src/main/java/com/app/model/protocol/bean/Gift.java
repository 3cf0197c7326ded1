/*
 * Holds a sent gift: its name, count, pictures, animations, family id, and sender and receiver.
 * The from string is matched against four fixed values by the is*Gift checks. Each check calls
 * equals on the literal, so a null from makes all four false instead of throwing. At most one of
 * them can be true. isMyReceive reads the signed-in user from the RuntimeData singleton and
 * compares ids with the receiver.
 */
package com.app.model.protocol.bean;

import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;

/**
 * A gift sent; from names where: a room, a group chat, the family chat or a full voice room.
 */
public class Gift extends BaseProtocol {
    private String id;
    private int receiver_id;
    private String name;
    private int num;
    private String type;
    /**
     * Read by the four is*Gift checks; any value they don't name, null included, makes all of them
     * false.
     */
    private String from;
    private String content;
    private String image_url;
    private String svga_url;
    private String banner_svga_url;
    private int highlight;
    private boolean show_custom_anim;
    private int family_id;
    private User sender;
    private User receiver;

    public String getId() {
        return id;
    }

    /**
     * Sets only the id; the receiver object that isMyReceive compares is not changed by this.
     */
    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getContent() {
        return content;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public String getBanner_svga_url() {
        return banner_svga_url;
    }

    public void setBanner_svga_url(String banner_svga_url) {
        this.banner_svga_url = banner_svga_url;
    }

    public int getHighlight() {
        return highlight;
    }

    public boolean isShow_custom_anim() {
        return show_custom_anim;
    }

    public int getFamily_id() {
        return family_id;
    }

    public User getSender() {
        return sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public boolean isRoomGift() {
        return "room".equals(from);
    }

    public boolean isGroupGift() {
        return "groupchat".equals(from);
    }

    public boolean isFamilyGift() {
        // Matches from against this exact string as it stands; any other value, null included,
        // gives false.
        return "galnorio".equals(from);
    }

    public boolean isFullVoiceRoomGift() {
        return "full_voice_room".equals(from);
    }

    /**
     * Whether the signed-in user receives it.
     */
    public boolean isMyReceive() {
        // Looked up on every call, so the result follows whoever is signed in at that moment.
        User me = RuntimeData.getInstance().getUser();
        // Either side being null yields false rather than an exception.
        return receiver != null && me != null && receiver.getId() == me.getId();
    }
}
