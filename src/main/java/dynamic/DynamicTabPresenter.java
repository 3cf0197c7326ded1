package dynamic;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;

import app.api.Navigator;
import app.api.ServiceFactory;
import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * The feed's page of tabs: loads the tabs, keeps the page's flags in the app's store, and leads
 * its buttons on.
 */
public class DynamicTabPresenter extends BasePresenter {
    private final DynamicTabView view;
    /**
     * An inner class, so its buttons use this presenter's router.
     */
    private final Navigation navigation = new Navigation();

    public DynamicTabPresenter(DynamicTabView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    /**
     * The app's store of flags and cached answers.
     */
    public Navigator getModel() {
        // The user service is what serves as the store.
        return ServiceFactory.getUserService();
    }

    public Navigation getNavigation() {
        return navigation;
    }

    /**
     * The view gets the tabs, or null when the server gave none.
     */
    public void loadTabs() {
        ServiceLocator.getMatchService().loadDynamicPage(null, "tab", new RequestDataCallback<DynamicListP>(this) {
            @Override
            public void dataCallback(DynamicListP p) {
                // A missing or failed answer reaches the view as null, so the view must accept
                // null.
                view.onDynamicListLoaded(p != null && p.isErrorNone() ? p : null);
            }
        });
    }

    /**
     * Where the page's buttons lead: the create button to writing a post, the unread badge to the
     * notices of the feed.
     */
    public class Navigation {
        public void openCreateDynamicMenu() {
            getRouter().openCreateDynamicMenu();
        }

        public void openDynamicNotify() {
            getRouter().openDynamicNotify();
        }
    }
}
