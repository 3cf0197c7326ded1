/*
 * Turns each user-list and dynamic-list call of UserListApi into a single POST through the
 * inherited post helper. That helper resolves the path against the runtime base URL and sends the
 * arguments as name and value form fields. Paged calls take the last page the caller received and
 * send nextPage of it, so a null page asks for page 1 and a page whose current_page is 2 asks for
 * page 3. The class keeps no state besides its lazily built singleton, and answers reach the
 * caller only through the callback.
 */
package app.core;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import app.api.UserListApi;

/**
 * The user and dynamic list requests. Each one is a request to its path, its arguments sent as form fields.
 */
public class UserListApiProvider extends ServiceProvider implements UserListApi {

    /**
     * Created by the first getInstance call and then reused for the life of the process.
     */
    private static UserListApiProvider instance;

    /**
     * Synchronized so that two threads calling at once cannot each build a provider; callers only
     * ever see the UserListApi interface.
     */
    public static synchronized UserListApi getInstance() {
        if (instance == null) {
            instance = new UserListApiProvider();
        }
        return instance;
    }

    @Override
    public void submitUserListPage(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        // The argument is the page already shown, not the one wanted: a UserListP with
        // current_page 1 makes this send page=2.
        post("/api/user_lists/submit_user_list_page", UserListP.class, requestDataCallback, "page", nextPage(userListP));
    }

    @Override
    public void sendDynamicPage(String userId, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback) {
        post("/api/user_lists/send_dynamic_page", DynamicListP.class, requestDataCallback, "user_id", userId, "page", nextPage(dynamicListP));
    }

    @Override
    public void loadUserListWithKey(String key, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        post("/api/user_lists/load_user_list_with_key", UserListP.class, requestDataCallback, "key", key, "page", nextPage(userListP));
    }

    @Override
    public void loadUserListPage(RequestDataCallback<UserListP> requestDataCallback) {
        // No fields are passed, so pairs() returns an empty list and the POST carries no form body
        // fields.
        post("/api/user_lists/load_user_list_page", UserListP.class, requestDataCallback);
    }

    @Override
    public void updateUserListPage(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        post("/api/user_lists/update_user_list_page", UserListP.class, requestDataCallback, "page", nextPage(userListP));
    }

    @Override
    public void loadDynamicListPage(RequestDataCallback<DynamicListP> requestDataCallback) {
        post("/api/user_lists/load_dynamic_list_page", DynamicListP.class, requestDataCallback);
    }

    @Override
    public void loadUserListCallback(RequestDataCallback<UserListP> requestDataCallback) {
        post("/api/user_lists/load_user_list_callback", UserListP.class, requestDataCallback);
    }

    @Override
    public void loadUserDetail(String userId, RequestDataCallback<User> requestDataCallback) {
        post("/api/user_lists/load_user_detail", User.class, requestDataCallback, "user_id", userId);
    }

    @Override
    public void saveUserListPage(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        post("/api/user_lists/save_user_list_page", UserListP.class, requestDataCallback, "page", nextPage(userListP));
    }

    @Override
    public void refreshUserListPage(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback) {
        post("/api/user_lists/refresh_user_list_page", UserListP.class, requestDataCallback, "page", nextPage(userListP));
    }
}
