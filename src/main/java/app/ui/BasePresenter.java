package app.ui;

import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;

import app.api.ServiceLocator;
import app.core.AppController;
import app.core.FunctionRouter;
import app.view.IView;

/**
 * The base of the presenters: what they share to reach the router, the app and the answers of the
 * server.
 */
public abstract class BasePresenter {

    public abstract IView getView();

    public FunctionRouter getRouter() {
        return ServiceLocator.getFunctionRouter();
    }

    public AppController getAppController() {
        return AppController.getInstance();
    }

    public User getCurrentUser() {
        return RuntimeData.getInstance().getUser();
    }

    /**
     * Checks an answer of the server: false when there is none (the request failed), which is
     * told to the view when showError is set.
     */
    public boolean handleProtocol(BaseProtocol protocol, boolean showError) {
        // Only a missing answer counts as failed. An answer that carries an error code still
        // returns true here.
        if (protocol == null) {
            IView view = getView();
            // The toast needs both showError and a view. Without a view the failure passes
            // silently.
            if (showError && view != null) {
                view.showToast("网络连接失败，请稍后重试");
            }
            return false;
        }
        return true;
    }

    /**
     * Set once by onDestroy and never cleared. Late callbacks can check isDestroyed before
     * touching the view.
     */
    private boolean destroyed;

    public boolean isDestroyed() {
        return destroyed;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
