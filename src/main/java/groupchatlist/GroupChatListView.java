package groupchatlist;

import app.view.IView;

/**
 * The list of the user's group chats; isOverData: there are none.
 */
public interface GroupChatListView extends IView {
    /**
     * Called after every answer, including failed ones.
     */
    void onGroupChatsLoaded(boolean isOverData);
}
