package com.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.fragment.SimpleCoreFragment;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.ui.BasePresenter;
import app.view.IView;
import slider.BannerItem;

/**
 * A page with a presenter, made with the page: it builds its content and binds its views'
 * actions when its view is made, then loads; it loads first when it is first shown. Its refresh
 * layout, if its content has one, tells it of pulls to refresh and to load more.
 */
public class BaseFragment extends Fragment implements IView, OnRefreshLoadMoreListener {
    public FragmentActivity activity;
    public SmartRefreshLayout smartRefreshLayout;
    /** The page's name. */
    public String className;
    public View rootView;
    private LayoutInflater inflater;
    private ViewGroup container;
    private boolean loaded;

    /**
     * The presenter is made with the page, so it can be read before the page's view is made.
     */
    public BaseFragment() {
        // getPresenter runs before a subclass's field initialisers, so an override that reads its
        // own fields sees their default values here.
        getPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for setContentView, which therefore works only from onCreateContent on.
        this.inflater = inflater;
        this.container = container;
        // activity is null until the view is first made.
        activity = getActivity();
        onCreateContent(savedInstanceState);
        // Wired only if onCreateContent set smartRefreshLayout; a layout set later is not told of
        // pulls.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
        addViewAction();
        // Null unless onCreateContent called setContentView or set rootView.
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts once the view is in place, so it may touch views.
        onAfterCreate(savedInstanceState);
    }

    public BasePresenter getPresenter() {
        return null;
    }

    public void setContentView(int layoutId) {
        rootView = inflater.inflate(layoutId, container, false);
    }

    public <T extends View> T findViewById(int id) {
        // Before the content is set this gives null rather than failing.
        return rootView == null ? null : rootView.<T>findViewById(id);
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public void addViewAction() {
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume loads and is not also reported as a visibility change; each later one
        // reports the page shown.
        if (loaded) {
            onFragmentVisibleChange(true);
        } else {
            loaded = true;
            onFirstLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause reports the page hidden, even when onHiddenChanged already has, so a page
        // may hear false twice.
        onFragmentVisibleChange(false);
    }

    /**
     * A page hidden or shown by its screen is hidden or shown as when it pauses or resumes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onFragmentVisibleChange(!hidden);
    }

    /**
     * Called the first time the page is shown.
     */
    public void onFirstLoad() {
    }

    /**
     * Called when the page is shown again or hidden.
     */
    public void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * What the page was opened with (see SimpleCoreFragment.setParams), or null.
     */
    public <T> T getParams(Class<T> cls) {
        // Null when the page has no arguments or no params among them; otherwise the JSON is read
        // into cls.
        String params = getArguments() == null ? null : getArguments().getString(SimpleCoreFragment.PARAMS);
        return params == null ? null : new Gson().fromJson(params, cls);
    }

    /**
     * Whether the page shows an advertisement; the app shows none.
     */
    public void setShowAd(boolean showAd) {
    }

    /**
     * What the page is opened with; getParams reads it.
     */
    public void setParams(Object params) {
        SimpleCoreFragment.setParams(this, params);
    }

    /**
     * A page inside this one has ended its refresh; this one ends its own.
     */
    public void onFinishRefresh() {
        requestDataFinish();
    }

    /**
     * Whether the page's visits are counted; the app counts none.
     */
    public void setNeedStatistical(boolean needStatistical) {
    }

    /**
     * Handles a tap on a banner itself; false leaves it to the page.
     */
    public boolean adSliderClick(BannerItem bannerItem) {
        return false;
    }

    /**
     * Handles a message of the app's custom bus.
     */
    public void customBus(Object object) {
    }

    public void setViewClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            // Hidden means GONE, so the view takes no space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * Ends the refresh and the loading of more.
     */
    @Override
    public void requestDataFinish() {
        requestDataFinish(false);
    }

    /**
     * Ends the refresh and the loading of more; noMore: the list has no more pages.
     */
    public void requestDataFinish(boolean noMore) {
        if (smartRefreshLayout != null) {
            // Ends both, whichever pull is running, so one call suits refresh and load more;
            // without a refresh layout it does nothing.
            smartRefreshLayout.finishRefresh();
            if (noMore) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void showToast(String message) {
        // A page no longer on its screen has no context, and the toast is dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress() {
        // Only a CoreActivity host shows progress; with any other host, or none, nothing happens.
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).hideProgress();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is let go before the page itself is destroyed.
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
        super.onDestroy();
    }
}
