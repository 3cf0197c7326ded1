package recommendlist;

import app.view.IView;

/**
 * A grid of recommended users: told of a tap on one, and once a page has come (empty: none to
 * show).
 */
public interface P2pRecommendView extends IView {
    /**
     * The position is the user's index in the presenter's list.
     */
    void onUserClick(int position);

    void onDataLoaded(boolean empty);
}
