/*
 * Pages through one group's members of one sex, appending each page to a list the adapter reads,
 * and tracks picked members by their ids as strings. setParams must come first, since the group id
 * and sex go into every request. While select-all is on, each page that brings users adds every
 * loaded member to the picks and tells the view the new count. Unpicking any member turns
 * select-all off and tells the view. After every response the view hears whether there are no
 * members.
 */
package groupmembers;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.GroupChatService;
import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * Loads the members of a group of one sex ("0" women, "1" men) page by page, and keeps the ids of
 * those picked; in select-all mode every member counts as picked.
 */
public class GroupMembersPresenter extends BasePresenter {
    private final GroupMembersView view;
    private final GroupChatService service = ServiceLocator.getGroupChatService();
    private final List<User> members = new ArrayList<>();
    /**
     * Ids are kept as strings in the order picked; selectAll and toggle both avoid adding an id
     * twice.
     */
    private final List<String> selectedIds = new ArrayList<>();
    /**
     * Starts as an empty page so getNextPage has a cursor before any load; only a successful page
     * replaces it.
     */
    private UserListP membersListData = new UserListP();
    private int groupId;
    private String sex;
    private boolean allSelected;

    public GroupMembersPresenter(GroupMembersView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void setParams(int groupId, String sex) {
        this.groupId = groupId;
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void getFirstPage() {
        load(null);
    }

    public void getNextPage() {
        load(membersListData);
    }

    public UserListP getMembersListData() {
        return membersListData;
    }

    public List<User> getMembers() {
        return members;
    }

    private void load(final UserListP cursor) {
        service.requestUserPage(String.valueOf(groupId), sex, cursor, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP page) {
                if (handleProtocol(page, true) && page.isErrorNone()) {
                    membersListData = page;
                    if (cursor == null) {
                        members.clear();
                    }
                    if (page.getUsers() != null) {
                        members.addAll(page.getUsers());
                        // Picks every member loaded so far, the new page included, skipping those
                        // already picked; e.g. 20 members with 5 picked add 15 ids.
                        if (allSelected) {
                            selectAll();
                            view.updateSelectedCount();
                        }
                    }
                }
                view.onMembersLoaded(members.isEmpty());
            }
        });
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Only sets the flag and picks no one; the loaded members are picked by selectAll, and later
     * pages are picked as they load.
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public void selectAll() {
        for (User member : members) {
            if (!isSelected(member)) {
                selectedIds.add(String.valueOf(member.getId()));
            }
        }
    }

    public boolean isSelected(User member) {
        // A linear search of the list, matched on the id's string form.
        return selectedIds.contains(String.valueOf(member.getId()));
    }

    /**
     * Picks the member or drops the pick; dropping one ends the select-all.
     */
    public void toggle(User member) {
        // remove returns true when the id was picked, so a picked member is dropped and an
        // unpicked one added; only a drop can end select-all.
        if (!selectedIds.remove(String.valueOf(member.getId()))) {
            selectedIds.add(String.valueOf(member.getId()));
        } else if (allSelected) {
            allSelected = false;
            view.cancelAllSelect();
        }
        view.updateSelectedCount();
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }
}
