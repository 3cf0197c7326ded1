package com.app.model.protocol;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * A page of users; for sharing, the tabs to pick users from.
 */
public class UserListP extends BaseListProtocol {
    private List<User> users;
    private List<User> members;
    private List<TabMenu> tabs;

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

    public List<TabMenu> getTabs() {
        return tabs;
    }
}
