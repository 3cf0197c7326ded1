/*
 * Pages through the user's group chats and keeps all loaded chats in one list for the adapter.
 * getFirstPage sends no cursor and replaces the list, while getNextPage sends the last successful
 * page as the cursor and appends its chats. After every response, successful or not, the view
 * learns whether the list is empty.
 */
package groupchatlist;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.bean.GroupChat;

import java.util.ArrayList;
import java.util.List;

import app.api.GroupChatService;
import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * Loads the user's group chats page by page; the last page loaded is the cursor of the next.
 */
public class GroupChatListPresenter extends BasePresenter {
    private final GroupChatListView view;
    private final GroupChatService service = ServiceLocator.getGroupChatService();
    private final List<GroupChat> groupChats = new ArrayList<>();
    /**
     * Starts as an empty page so getNextPage always has a cursor; only a successful response
     * replaces it.
     */
    private GroupChatListP groupChatListData = new GroupChatListP();

    public GroupChatListPresenter(GroupChatListView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void getFirstPage() {
        load(null);
    }

    public void getNextPage() {
        load(groupChatListData);
    }

    public GroupChatListP getGroupChatListData() {
        return groupChatListData;
    }

    public List<GroupChat> getGroupChats() {
        return groupChats;
    }

    private void load(final GroupChatListP cursor) {
        // The second argument is always an empty string here.
        service.requestGroupChatList(cursor, "", new RequestDataCallback<GroupChatListP>(this) {
            @Override
            public void dataCallback(GroupChatListP page) {
                if (handleProtocol(page, true) && page.isErrorNone()) {
                    groupChatListData = page;
                    // Only the first page, with its null cursor, clears the list; later pages
                    // append.
                    if (cursor == null) {
                        groupChats.clear();
                    }
                    if (page.getGroup_chats() != null) {
                        groupChats.addAll(page.getGroup_chats());
                    }
                }
                // Called on failure too, e.g. with false while earlier pages are still held.
                view.onGroupChatsLoaded(groupChats.isEmpty());
            }
        });
    }
}
