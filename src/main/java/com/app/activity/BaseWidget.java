/*
 * Acts as a screen's content and as the IView of its presenter. The creation hooks run once, on
 * first attach, then an observer on the activity's lifecycle forwards resume, pause and destroy to
 * the widget's own hooks. Helpers find views by id and skip any that are missing. Progress only
 * reaches the activity when it is a CoreActivity, and params only when it is a SimpleCoreActivity;
 * otherwise they do nothing or give null.
 */
package com.app.activity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.ui.BasePresenter;
import app.view.IView;

/**
 * The screen of an activity, as a view: when it is first attached it makes its presenter, builds
 * its content, binds its views' actions and loads, in that order; then it follows its activity's
 * resume, pause and destroy. What its activity was opened with is its param. Its refresh layout,
 * if its content has one, tells it of pulls to refresh and to load more.
 */
public class BaseWidget extends FrameLayout implements IView, OnRefreshLoadMoreListener {
    /**
     * Null when the context is not itself an AppCompatActivity; then no lifecycle hooks run,
     * finish does nothing and the params are null.
     */
    public AppCompatActivity mActivity;
    /**
     * A subclass must set this in onCreateContent, before the listener is attached below; one set
     * later gets no listener.
     */
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * A view can be attached more than once; without this flag the content would be built again
     * and a second lifecycle observer added.
     */
    private boolean created;

    public BaseWidget(Context context) {
        this(context, null);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only a context that is the activity itself counts; a wrapped context leaves mActivity
        // null.
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (created) {
            return;
        }
        created = true;
        // Called only so that a subclass's presenter is made before the content hooks use it.
        getPresenter();
        onCreateContent();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
        addViewAction();
        onAfterCreate();
        // An AppCompatActivity is always a LifecycleOwner, so this only fails when mActivity is
        // null.
        if (mActivity instanceof LifecycleOwner) {
            // Adding an observer replays the events up to the current state, so a widget attached
            // to an already resumed activity gets ON_RESUME at once.
            mActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        onResume();
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        onPause();
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        onDestroy();
                    }
                }
            });
        }
    }

    public BasePresenter getPresenter() {
        return null;
    }

    public void onCreateContent() {
    }

    public void addViewAction() {
    }

    public void onAfterCreate() {
    }

    public void onResume() {
    }

    /**
     * A result that its activity got, handed on by the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    /**
     * Runs from the activity's ON_DESTROY, so the presenter ends with the activity and not when
     * the view detaches.
     */
    public void onDestroy() {
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
    }

    public void loadLayout(int layoutId) {
        // Attaches to this FrameLayout, so the layout's views become children of the widget.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }

    /**
     * What the activity was opened with, as the host activity took it.
     */
    public Object getParam() {
        // The activity reads its extra once and caches it, so repeated calls give the same object.
        return mActivity instanceof SimpleCoreActivity ? ((SimpleCoreActivity) mActivity).getParam() : null;
    }

    public String getParamStr() {
        return mActivity instanceof SimpleCoreActivity ? ((SimpleCoreActivity) mActivity).getParamStr() : null;
    }

    public void setViewOnClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVisibility(int id, int visibility) {
        setVisibility(findViewById(id), visibility);
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(int id, boolean visible) {
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setText(int id, String text) {
        TextView view = findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Unlike the id version, this has no null check; the view must exist.
     */
    public void setText(TextView view, String text) {
        view.setText(text);
    }

    public void setImageResource(int id, int resId) {
        ImageView view = findViewById(id);
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /**
     * Resolved through the view's context.
     */
    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void finish() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void requestDataFinish() {
        // Treated as "more pages may follow", so load more stays enabled.
        requestDataFinish(false);
    }

    /**
     * Ends the refresh and the loading of more; noMore: the list has no more pages.
     */
    public void requestDataFinish(boolean noMore) {
        // With no refresh layout this does nothing; with noMore true, for example, the footer is
        // told the list is done and stops offering more.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            if (noMore) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(String message) {
        // A view always has a context, so no null check is needed, unlike the page version.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // Silently shows nothing when the activity is not a CoreActivity.
        if (mActivity instanceof CoreActivity) {
            ((CoreActivity) mActivity).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (mActivity instanceof CoreActivity) {
            ((CoreActivity) mActivity).hideProgress();
        }
    }
}
