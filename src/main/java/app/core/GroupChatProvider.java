/*
 * Turns each group chat operation into one post to a fixed path under /api/group_chats, naming the
 * reply class and passing the caller's callback through. Arguments go as alternating name/value
 * pairs. Paged lists (members, love list, users by type, group chats) take the previously received
 * list object, and nextPage turns it into the page field. clearChat is the one call that passes no
 * callback. The only state is the lazily created singleton.
 */
package app.core;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Forbidden;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;

import app.api.GroupChatService;

/**
 * The group chat requests. Each one is a request to its path, its arguments sent as form fields.
 */
public class GroupChatProvider extends ServiceProvider implements GroupChatService {

    /**
     * Shared provider instance, null until getInstance first runs.
     */
    private static GroupChatProvider instance;

    /**
     * synchronized makes the null check and the creation one step, so concurrent first callers all
     * get the same provider.
     */
    public static synchronized GroupChatService getInstance() {
        if (instance == null) {
            instance = new GroupChatProvider();
        }
        return instance;
    }

    /**
     * page comes from nextPage applied to response, so passing back the last UserListP asks for
     * the following page for the same destination and type.
     */
    @Override
    public void requestUserPage(String destId, String type, UserListP response, RequestDataCallback<UserListP> callback) {
        post("/api/group_chats/request_user_page", UserListP.class, callback, "dest_id", destId, "type", type, "page", nextPage(response));
    }

    /**
     * The whole Chat object is passed as the value of a single chat field rather than split into
     * its parts. The result reaches chatCallback parsed as a Chat.
     */
    @Override
    public void sendChat(Chat chat, RequestDataCallback<Chat> chatCallback) {
        post("/api/group_chats/send_chat", Chat.class, chatCallback, "chat", chat);
    }

    /**
     * Looks up a group chat by the other user's id and the chat id together. Both are always sent,
     * whatever their values.
     */
    @Override
    public void requestGroupChat(String toUserId, String groupChatId, RequestDataCallback<GroupChat> callback) {
        post("/api/group_chats/request_group_chat", GroupChat.class, callback, "to_user_id", toUserId, "group_chat_id", groupChatId);
    }

    @Override
    public void requestGroupMessages(String userId, String optionId, RequestDataCallback<GroupChatMessageListP> callback) {
        post("/api/group_chats/request_group_messages", GroupChatMessageListP.class, callback, "user_id", userId, "option_id", optionId);
    }

    /**
     * index is an int and is sent alongside the page derived from the previous LoveListP.
     */
    @Override
    public void requestLoveList(int index, LoveListP response, RequestDataCallback<LoveListP> loveListCallback) {
        post("/api/group_chats/request_love_list", LoveListP.class, loveListCallback, "index", index, "page", nextPage(response));
    }

    /**
     * Combines a numeric index, a type string and the nextPage-derived page, so callers paging by
     * type must keep passing back the last UserListP.
     */
    @Override
    public void requestUserListByType(int index, String type, UserListP response, RequestDataCallback<UserListP> callback) {
        post("/api/group_chats/request_user_list_by_type", UserListP.class, callback, "index", index, "type", type, "page", nextPage(response));
    }

    /**
     * Sends exactly the same two fields as requestForbidden below; only the path differs, so the
     * endpoint alone decides the behaviour.
     */
    @Override
    public void requestForbiddenStatus(String groupChatId, String status, RequestDataCallback<Forbidden> requestDataCallback) {
        post("/api/group_chats/request_forbidden_status", Forbidden.class, requestDataCallback, "group_chat_id", groupChatId, "status", status);
    }

    @Override
    public void requestForbidden(String groupChatId, String status, RequestDataCallback<Forbidden> requestDataCallback) {
        post("/api/group_chats/request_forbidden", Forbidden.class, requestDataCallback, "group_chat_id", groupChatId, "status", status);
    }

    @Override
    public void requestUser(String groupChatId, String toUserId, RequestDataCallback<User> callback) {
        post("/api/group_chats/request_user", User.class, callback, "group_chat_id", groupChatId, "to_user_id", toUserId);
    }

    /**
     * The callback passed to post is null, so the caller receives no reply or error from this
     * method.
     */
    @Override
    public void clearChat(String groupChatId) {
        post("/api/group_chats/clear_chat", BaseProtocol.class, null, "group_chat_id", groupChatId);
    }

    /**
     * Page is derived from response and sent first, followed by the verify string.
     */
    @Override
    public void requestGroupChatList(GroupChatListP response, String verify, RequestDataCallback<GroupChatListP> callback) {
        post("/api/group_chats/request_group_chat_list", GroupChatListP.class, callback, "page", nextPage(response), "verify", verify);
    }

    @Override
    public void requestChat(String userId, String toUserId, RequestDataCallback<Chat> callback) {
        post("/api/group_chats/request_chat", Chat.class, callback, "user_id", userId, "to_user_id", toUserId);
    }

    /**
     * Both business-type strings are sent as given, and the reply is read only as the generic
     * BaseProtocol.
     */
    @Override
    public void requestBase(String bizType1, String bizType2, RequestDataCallback<BaseProtocol> callback) {
        post("/api/group_chats/request_base", BaseProtocol.class, callback, "biz_type1", bizType1, "biz_type2", bizType2);
    }
}
