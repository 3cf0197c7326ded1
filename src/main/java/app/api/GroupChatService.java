/*
 * Declares group chat requests: user pages, sending and fetching chats, group details and
 * messages, love lists, forbidden status, a user lookup, and a base request by two business types.
 * Apart from clearChat, which takes only a group chat id and has no callback, every method reports
 * through a typed RequestDataCallback.
 */
package app.api;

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

public interface GroupChatService {

    void requestUserPage(String destId, String type, UserListP response, RequestDataCallback<UserListP> callback);

    void sendChat(Chat chat, RequestDataCallback<Chat> chatCallback);

    void requestGroupChat(String toUserId, String groupChatId, RequestDataCallback<GroupChat> callback);

    void requestGroupMessages(String userId, String optionId, RequestDataCallback<GroupChatMessageListP> callback);

    /**
     * Paged lookups here take both an index and a response object of the type their callback
     * delivers, so a caller can pass back what it already holds.
     */
    void requestLoveList(int index, LoveListP response, final RequestDataCallback<LoveListP> loveListCallback);

    void requestUserListByType(int index, String type, UserListP response, RequestDataCallback<UserListP> callback);

    /**
     * requestForbiddenStatus and requestForbidden share identical parameters; only the
     * implementation tells them apart.
     */
    void requestForbiddenStatus(String groupChatId, String status, RequestDataCallback<Forbidden> requestDataCallback);

    void requestForbidden(String groupChatId, String status, RequestDataCallback<Forbidden> requestDataCallback);

    void requestUser(String groupChatId, String toUserId, RequestDataCallback<User> callback);

    void clearChat(String groupChatId);

    void requestGroupChatList(GroupChatListP response, final String verify, RequestDataCallback<GroupChatListP> callback);

    void requestChat(String userId, String toUserId, RequestDataCallback<Chat> callback);

    void requestBase(final String bizType1, String bizType2, RequestDataCallback<BaseProtocol> callback);
}
