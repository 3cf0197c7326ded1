/*
 * Adapts an ActivityView into a BaseUserPresenter by returning the wrapped view from getView.
 */
package app.bridge;

import app.ui.BaseUserPresenter;

import app.view.IView;

public class ViewWrapper extends BaseUserPresenter {
    public ActivityView wrapped;

    public ViewWrapper(ActivityView view) {
        this.wrapped = view;
    }

    @Override
    public IView getView() {
        return wrapped;
    }
}
