/*
 * Adds refresh-done and empty-state callbacks that FollowPresenter sends after a successful page.
 */
package app.follow;

import app.view.IView;

public interface FollowView extends IView {
    void onFinishRefresh();
    void showEmpty(boolean empty);
}
