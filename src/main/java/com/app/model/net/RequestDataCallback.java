package com.app.model.net;

import app.ui.BasePresenter;

/**
 * Receives the answer of a request on the main thread: the parsed answer, or null when the
 * request failed. Made with a presenter, it drops the answers that come after the presenter was
 * destroyed. The flags its callers give (show progress, show errors) are the presenters' own
 * business: the presenters show both themselves.
 */
public class RequestDataCallback<T> {
    /**
     * Null for the constructors without a presenter, so those callbacks always deliver.
     */
    private BasePresenter presenter;

    public RequestDataCallback() {
    }

    public RequestDataCallback(boolean showProgress) {
    }

    public RequestDataCallback(boolean showProgress, boolean showError) {
    }

    public RequestDataCallback(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public RequestDataCallback(boolean showProgress, boolean showError, BasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The answer with the HTTP status of the request, -2 when no answer came.
     */
    public void dataCallback(int status, T obj) {
        // The status is not passed on. Only the parsed answer, or null, reaches the one-argument
        // form.
        if (presenter == null || !presenter.isDestroyed()) {
            dataCallback(obj);
        }
    }

    /**
     * Does nothing by default; subclasses override it to use the answer.
     */
    public void dataCallback(T obj) {
    }
}
