package com.app.model.protocol;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * A page of users; for sharing, the tabs to pick users from.
 */
public class UserListP extends BaseListProtocol {
    private List<User> users;
    /**
     * members and users are separate lists, each null when its key is missing.
     */
    private List<User> members;
    private List<TabMenu> tabs;
    /**
     * Gson reads these by their snake_case field names, even though the accessors are camel-cased.
     */
    private String api_url;
    /**
     * 0 when absent, which points at the first entry.
     */
    private int select_index;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public List<User> getMembers() {
        return members;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }

    /**
     * The address the list's further pages come from.
     */
    public String getApiUrl() {
        return api_url;
    }

    public void setApiUrl(String api_url) {
        this.api_url = api_url;
    }

    /**
     * The user picked in the list.
     */
    public int getSelectIndex() {
        return select_index;
    }

    public void setSelectIndex(int select_index) {
        this.select_index = select_index;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }
}
