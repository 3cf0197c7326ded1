package groupmembers;

import app.view.IView;

/**
 * A tab of a group's members of one sex; isOverData: it has none.
 */
public interface GroupMembersView extends IView, MemberSelectListener {
    /**
     * Called after every answer, including failed ones.
     */
    void onMembersLoaded(boolean isOverData);
}
