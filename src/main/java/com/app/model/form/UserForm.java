package com.app.model.form;

import java.util.HashMap;

/**
 * Opens a screen about a user, or about an item of the user such as a dynamic (id); from and
 * form say where it was opened from and what goes with it, as for a report.
 */
public class UserForm extends Form {
    public int userid;
    public String nickname;
    public String avatar_url;
    public String id;
    public boolean showComment;
    public String from;
    public HashMap<String, String> form;

    public UserForm() {
    }

    /**
     * For a user. id stays null.
     */
    public UserForm(int userid, String nickname, String avatar_url) {
        this.userid = userid;
        this.nickname = nickname;
        this.avatar_url = avatar_url;
    }

    /**
     * For an item by its id. userid stays 0 and no user details are set.
     */
    public UserForm(String id, boolean showComment) {
        this.id = id;
        this.showComment = showComment;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setForm(HashMap<String, String> form) {
        this.form = form;
    }
}
