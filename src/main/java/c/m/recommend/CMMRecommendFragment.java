/*
 * Shows users in a two-column or single-column list depending on presenter.isGridLayout, with
 * load-more but no pull-to-refresh, and tells its parent fragment when a load finishes. On first
 * load it shows a cached "yuanfen" list when its tab is selected, and otherwise calls loadData.
 * Adapter animations are paused on pause and when the fragment is hidden, and stopped on reload
 * and on destroy. playAccostAnimation plays an SVGA animation once on a visible row and then marks
 * that row's follow view as selected.
 */
package c.m.recommend;

import app.api.ServiceFactory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.BasePresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.opensource.svgaplayer.SVGACallback;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.ScrollListenerFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.CustomGridLayoutManager;

import java.util.List;

import recommendlist.RecommendPresenter;
import recommendlist.RecommendView;
import recommendlist.UserAdapter;

public class CMMRecommendFragment extends ScrollListenerFragment implements RecommendView {
    public UserAdapter adapter;
    public RecyclerView recyclerView;
    public RecommendPresenter presenter;
    public TabMenu tabMenu;
    public BaseFragment parentFragment;//组件onFinishRefresh()方法，用于组件刷新组件结束


    public static CMMRecommendFragment newInstance(TabMenu tab) {
        CMMRecommendFragment f = new CMMRecommendFragment();
        f.setParams(tab);
        return f;
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new RecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onUserClicked(User user) {
        if (user == null) {
            return;
        }

        if (TextUtils.isEmpty(user.getClick_url()))
            return;
        presenter.getRouter().openUrl(user.getClick_url());
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The parent is captured only when not already set, and it is cast to BaseFragment so
        // onFinishRefresh can be called on it later.
        if(parentFragment==null && getParentFragment()!=null){
            parentFragment = (BaseFragment) getParentFragment();
        }
        tabMenu = getParams(TabMenu.class);
        setContentView(R.layout.cmm_fragment_recommend);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is switched off; new pages arrive only through onLoadMore or loadData.
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // The span count is 2 for a grid and 1 otherwise, chosen once when the view is created.
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getActivity(), presenter.isGridLayout() ? 2 : 1));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0f), 0, 0));
        adapter = new UserAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Attaches the inherited scroll listener once the view is set up, so
        // ScrollListenerFragment receives this list's scroll events.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.stopAnimations();
        }
    }

    @Override
    public void onFirstLoad() {
        className = "RecommendFragment";
        super.onFirstLoad();
        UserListP userListP = null;
        if (null != tabMenu) {
            presenter.setUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                userListP = (UserListP) ServiceFactory.getUserService().getExtra("yuanfen", true);
            }
        }
        if (null != userListP) {
            MLog.e("recommend", "userListP ");
            presenter.showUserList(userListP);
        } else {
            MLog.e("recommend", "onFirstLoad");
            loadData();
        }

    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (null != presenter) {
            // Reloads only when the data is expired and the fragment becomes visible, scrolling to
            // the top first if users are shown. Separately, hiding the fragment pauses the
            // adapter's animations if any are running.
            if (presenter.isExpired() && isVisible) {
                if (null != recyclerView && null != adapter && presenter.getUsers().size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
                presenter.loadFirstPage();
            }
        }
        if (null != adapter) {
            if (!isVisible) {
                if (adapter.isAnimating()) {
                    adapter.pauseAnimations();
                }
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseAnimations();
        }
    }

    /**
     * 通知刷新adapter
     */
    public final void notifyAdapterChanged() {
        if (null != adapter && null != recyclerView) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataLoaded(boolean success) {
        setVisibility(R.id.tv_empty, success);
        requestDataFinish(presenter.getPage().isLastPaged());
        notifyAdapterChanged();
    }

    /**
     * After the base work, tells the parent fragment that loading has finished, so it can restore
     * its own refresh view.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        MLog.d("quinn","recommend requestDataFinish "+parentFragment);
        if (null != parentFragment) {
            //刷新显示数据，恢复刷新界面
            parentFragment.onFinishRefresh();
        }
    }

    @Override
    public void playAccostAnimation(boolean isFirstAccost, int position) {
        if (null != recyclerView) {
            // findViewByPosition returns null for a row that is not laid out, and in that case no
            // animation is played.
            View viewAtPosition = recyclerView.getLayoutManager().findViewByPosition(position);
            if (viewAtPosition != null) {
                SVGAImageView accost = viewAtPosition.findViewById(R.id.svga_accost);
                AnsenTextView followView = viewAtPosition.findViewById(R.id.iv_svga_container);
                accost.setCallback(new SVGACallback() {
                    @Override
                    public void onStep(int frame, double percentage) {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        // The follow view is selected only if it is not already selected, so a
                        // repeated finish does not set its state again.
                        if (null != followView) {
                            if (!followView.isSelected()) {
                                followView.setSelectedState(true, true);
                            }
                        }
                    }
                });
                // Plays the bundled asset a single time, so onFinished fires once it ends.
                accost.setLoops(1);
                accost.playAsset("svag_dynamic_accost.svga");
            }
        }

    }

    @Override
    public void onTabsLoaded(List<TabMenu> list) {

    }


    /**
     * Shows progress, requests the first page, and stops any running adapter animations so rows
     * from the old page do not keep playing.
     */
    public void loadData() {
        showProgress();
        presenter.loadFirstPage();
        if (adapter != null && adapter.isAnimating()) {
            adapter.stopAnimations();
        }
    }


}
