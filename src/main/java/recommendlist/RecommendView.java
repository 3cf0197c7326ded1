package recommendlist;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.view.IView;

/**
 * A list of recommended users: told of a tap on one, once a page has come (empty: none to show),
 * to play the greeting of the one at the position, and of tabs.
 */
public interface RecommendView extends IView {
    void onUserClicked(User user);

    void onDataLoaded(boolean empty);

    /**
     * RecommendPresenter.accost always passes true; position is the user's row in the list.
     */
    void playAccostAnimation(boolean isFirstAccost, int position);

    void onTabsLoaded(List<TabMenu> list);
}
