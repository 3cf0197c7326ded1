/*
 * Loads one group chat's messages in a single request, keeps them for the adapter, and clears the
 * chat's unread state on the server once the user reaches the bottom. setGroupChat must come
 * before loadMessages or onBottomReached, because both read the chat's id. A successful load
 * replaces the whole list and arms the unread flag. The next onBottomReached then sends one
 * clearChat, and later calls do nothing until another load.
 */
package groupchat;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.GroupChat;

import java.util.ArrayList;
import java.util.List;

import app.api.GroupChatService;
import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * The messages of a group chat, oldest first, as the server has them; once the user has scrolled
 * to the newest, the chat's unread messages are cleared on the server.
 */
public class GroupChatPresenter extends BasePresenter {
    private final GroupChatView view;
    private final GroupChatService service = ServiceLocator.getGroupChatService();
    private final List<Chat> chats = new ArrayList<>();
    private GroupChat groupChat;
    private boolean unread;

    public GroupChatPresenter(GroupChatView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void setGroupChat(GroupChat groupChat) {
        this.groupChat = groupChat;
    }

    /**
     * Out-of-range positions, e.g. -1 or the count itself, return null instead of throwing.
     */
    public Chat getChat(int position) {
        return position >= 0 && position < chats.size() ? chats.get(position) : null;
    }

    public int getMessageCount() {
        return chats.size();
    }

    public void loadMessages() {
        // The user's id is sent as a string, or as an empty string when there is no current user.
        service.requestGroupMessages(getCurrentUser() == null ? "" : String.valueOf(getCurrentUser().getId()), String.valueOf(groupChat.getId()),
                new RequestDataCallback<GroupChatMessageListP>(this) {
                    @Override
                    public void dataCallback(GroupChatMessageListP page) {
                        // A failed response or a missing message list leaves the old messages and
                        // the view untouched.
                        if (handleProtocol(page, true) && page.isErrorNone() && page.getFamily_chats() != null) {
                            chats.clear();
                            chats.addAll(page.getFamily_chats());
                            unread = true;
                            view.onMessagesLoaded();
                        }
                    }
                });
    }

    public void onBottomReached() {
        // The flag limits the clear call to once per successful load instead of every time the
        // bottom is reached.
        if (unread) {
            unread = false;
            service.clearChat(String.valueOf(groupChat.getId()));
        }
    }
}
