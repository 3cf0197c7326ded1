package userlist;

import app.view.IView;

/**
 * A list of users to pick from, as its presenter drives it.
 */
public interface UsersView extends IView {
    /**
     * empty is true whenever the list holds no user after a load, failed or not.
     */
    void onUserListLoaded(boolean empty);

    void onSelectionChanged();

    /**
     * The pick is done; the screen closes shortly.
     */
    void finishDelayed();
}
