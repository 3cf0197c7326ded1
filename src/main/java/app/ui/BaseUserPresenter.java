package app.ui;

import app.view.IView;

/**
 * A presenter of a part of the screen that shows the user's data.
 */
public class BaseUserPresenter {

    /**
     * The view this presenter drives; none unless a subclass has one.
     */
    public IView getView() {
        return null;
    }
}
