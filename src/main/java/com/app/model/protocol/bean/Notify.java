/*
 * Holds a pushed notice: its text, button, click address, avatar, flags and duration. Every field
 * is read-only. Style is never returned directly; it is exposed only through the two normal-style
 * checks.
 */
package com.app.model.protocol.bean;

/**
 * A notice pushed to the user, shown at the top of the screen.
 */
public class Notify {
    private int sender_id;
    /**
     * Read only through isNormalStyleOne and isNormalStyleTwo; any other value makes both false.
     */
    private String style;
    private String title;
    private String content;
    private String button_content;
    private String click_url;
    private String avatar_url;
    private String noble_icon;
    private int real_person_status;
    private boolean throwBall;
    private boolean chat_list_show;
    private int duration;

    public int getSender_id() {
        return sender_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButton_content() {
        return button_content;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getNoble_icon() {
        return noble_icon;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public boolean isThrowBall() {
        return throwBall;
    }

    public boolean isChat_list_show() {
        return chat_list_show;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isNormalStyleOne() {
        // Calling equals on the literal keeps this false, not throwing, when style is null.
        return "normal_one".equals(style);
    }

    public boolean isNormalStyleTwo() {
        return "normal_two".equals(style);
    }
}
