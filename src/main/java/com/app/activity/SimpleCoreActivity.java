package com.app.activity;

import android.os.Bundle;
import android.view.View;

import app.api.ServiceFactory;
import app.ui.BasePresenter;
import app.view.IView;
import listener.ClickListener;

/**
 * An activity with a presenter: it makes the presenter, then builds its content, binds its views'
 * actions and loads, in that order. What it was opened with is its param.
 */
public class SimpleCoreActivity extends CoreActivity implements IView {
    private Object param;
    private boolean paramTaken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first, as Android requires of an activity.
        super.onCreate(savedInstanceState);
        // The presenter comes first so content and actions can use it.
        getPresenter();
        onCreateContent(savedInstanceState);
        addViewAction();
        onAfterCreate(savedInstanceState);
    }

    /**
     * The presenter, made on the first call; none unless a subclass has one.
     */
    public BasePresenter getPresenter() {
        return null;
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public void addViewAction() {
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    /**
     * What this screen was opened with; the app keeps it for one taking, so it is read once here.
     */
    public Object getParam() {
        // A flag, not a null check, so a null extra is also read only once; later calls give the
        // kept value.
        if (!paramTaken) {
            paramTaken = true;
            param = ServiceFactory.getUserService().getExtra(getIntent());
        }
        return param;
    }

    /**
     * The text this screen was opened with.
     */
    public String getParamStr() {
        // Read from the intent on each call, unlike getParam.
        return ServiceFactory.getUserService().getIntentUrl(getIntent());
    }

    /**
     * Handles a message of the app's custom bus.
     */
    public void customBus(Object object) {
    }

    public void setViewOnClick(int id, ClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void requestDataFinish() {
    }

    @Override
    protected void onDestroy() {
        // The presenter is let go before the activity itself is destroyed.
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
        super.onDestroy();
    }
}
