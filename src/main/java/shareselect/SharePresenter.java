/*
 * Requests the user list and hands the result to the share-select view.
 */
package shareselect;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * Loads the tabs of the share screen.
 */
public class SharePresenter extends BasePresenter {
    private final ShareSelectView view;

    public SharePresenter(ShareSelectView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void loadData() {
        ServiceLocator.getUserListService().requestUserList(new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                // A null reply and an error reply both reach the view as null, so the view cannot
                // tell them apart.
                view.onUserListLoaded(p != null && p.isErrorNone() ? p : null);
            }
        });
    }
}
