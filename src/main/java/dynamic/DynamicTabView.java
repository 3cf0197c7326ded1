package dynamic;

import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import app.view.IView;

/**
 * The feed's page of tabs: told of the tabs the server gives (null when it gave none).
 */
public interface DynamicTabView extends IView {
    int getCurrentFragmentIndex();

    /**
     * Gets null on a failed answer, and the view decides what to show then.
     */
    void onDynamicListLoaded(DynamicListP dynamicListP);

    void reInitFragments(List<TabMenu> tabMenus);
}
