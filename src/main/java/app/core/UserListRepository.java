/*
 * Requests a list of users by posting to "/live/rooms/share_tab" through HTTPCaller and parsing
 * the result into UserListP for the callback. getInstance creates the repository lazily and then
 * reuses it.
 */
package app.core;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

import java.util.ArrayList;
import java.util.List;

import app.api.UserListService;

/**
 * 用户列表
 */
public class UserListRepository implements UserListService {

    public static UserListRepository instance;

    public static UserListService getInstance() {
        if (instance == null) {
            instance = new UserListRepository();
        }
        return instance;
    }

    @Override
    public void requestUserList(RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/live/rooms/share_tab");
        // The post carries an empty form, so no filter or paging fields are sent.
        List<NameValuePair> pairs = new ArrayList<>();
        HTTPCaller.Instance().post(UserListP.class, url, pairs, callback);
    }

}
