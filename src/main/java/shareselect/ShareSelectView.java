package shareselect;

import com.app.model.protocol.UserListP;

import app.view.IView;

/**
 * The screen that picks who to share with, as its presenter drives it.
 */
public interface ShareSelectView extends IView {
    /**
     * The tabs to pick users from, or null when they could not be loaded.
     */
    void onUserListLoaded(UserListP p);
}
