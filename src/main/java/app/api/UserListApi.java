/*
 * Declares list requests that yield UserListP, DynamicListP or User models through typed
 * RequestDataCallbacks. submitUserListPage, updateUserListPage, saveUserListPage and
 * refreshUserListPage share one UserListP, callback signature, so the compiler cannot catch a call
 * to the wrong one.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

public interface UserListApi {

    void submitUserListPage(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    /**
     * Takes a userId with the current DynamicListP, unlike loadDynamicListPage, which takes only a
     * callback.
     */
    void sendDynamicPage(String userId, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback);

    void loadUserListWithKey(String key, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    /**
     * loadUserListCallback has this same callback-only signature.
     */
    void loadUserListPage(RequestDataCallback<UserListP> requestDataCallback);

    void updateUserListPage(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadDynamicListPage(RequestDataCallback<DynamicListP> requestDataCallback);

    void loadUserListCallback(RequestDataCallback<UserListP> requestDataCallback);

    void loadUserDetail(String userId, RequestDataCallback<User> requestDataCallback);

    void saveUserListPage(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void refreshUserListPage(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

}
