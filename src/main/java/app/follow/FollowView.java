package app.follow;

import base.BaseView;

/**
 * onFinishRefresh runs only when a first page replaces the list; showEmpty gets true when no users
 * remain.
 */
public interface FollowView extends BaseView {
    void onFinishRefresh();
    void showEmpty(boolean empty);
}
