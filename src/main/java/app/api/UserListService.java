/*
 * Declares a single user list request whose UserListP result arrives through the callback.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

public interface UserListService {

    void requestUserList(RequestDataCallback<UserListP> callback);
}
