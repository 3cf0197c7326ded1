package dynamic;

import app.view.IView;

/**
 * A list of the feed's posts: told once a page has come.
 */
public interface DynamicListView extends IView {
    /**
     * True when the server says no more pages follow, or when none has loaded yet.
     */
    void onDynamicsLoaded(boolean isLastPage);
}
