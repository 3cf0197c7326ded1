/*
 * Lists recommended users in a two-column grid with pull-to-refresh and load-more, backed by a
 * P2pRecommendPresenter created lazily in getPresenter. On first load it either shows a UserListP
 * taken from the user service under "yuanfen" when its tab is selected, or requests the first
 * page. Each onDataLoaded updates the empty view, finishes the refresh state, redraws the adapter
 * and notifies the widget's load listener. A user click either opens the user's URL or, for dialog
 * URLs, hands a copy of the list to the router. onResume shows a list the router still holds for
 * this class name.
 */
package c.m.recommend;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ServiceFactory;
import app.ui.BasePresenter;

import c.m.p2pvideo.CMMP2pVideoWidget;
import c.m.p2pvideo.R;

import com.app.activity.BaseFragment;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.views.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import recommendlist.P2pRecommendAdapter;
import recommendlist.P2pRecommendPresenter;
import recommendlist.P2pRecommendView;

public class CMMP2pRecommendFragment extends BaseFragment implements P2pRecommendView {
    public TabMenu tabMenu;
    public P2pRecommendAdapter adapter;
    public RecyclerView recyclerView;
    public P2pRecommendPresenter presenter;

    /**
     * Set only through setLoadListener, so it stays null for a fragment built without one, and
     * onDataLoaded checks for that.
     */
    public CMMP2pVideoWidget.RecommendLoadListener loadListener;

    /**
     * The tab is stored as fragment params, and onCreateContent reads it back with getParams.
     */
    public static CMMP2pRecommendFragment newInstance(TabMenu tab) {
        CMMP2pRecommendFragment f = new CMMP2pRecommendFragment();
        SimpleCoreFragment.setParams(f, tab);
        return f;
    }

    public void setLoadListener(CMMP2pVideoWidget.RecommendLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new P2pRecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // onFirstLoad and onUserClick check tabMenu for null, which covers a fragment created with
        // the plain constructor.
        tabMenu = getParams(TabMenu.class);
        setContentView(R.layout.cmm_fragment_p2p_recommend);
        // The layout is set before the base setup runs, and smartRefreshLayout is looked up only
        // after it.
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getActivity(), 2));
        adapter = new P2pRecommendAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFirstLoad() {
        className = "P2pRecommendFragment";
        super.onFirstLoad();
        // A cached list is used only when the tab is marked selected; otherwise the first page is
        // requested from the presenter's URL.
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
            MLog.i("robin", "P2pRecommendFragment onFirstLoad");
            requestFirstPage();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (null != presenter) {
            // Reloads only when the data is expired and the fragment is becoming visible. It
            // scrolls back to the top first, but only if users are already shown.
            if (presenter.isExpired() && isVisible) {
                if(null != recyclerView && null != adapter && presenter.getUsers().size()>0)
                {
                    recyclerView.scrollToPosition(0);
                }
                MLog.i("robin", "P2pRecommendFragment onFragmentVisibleChange");
                presenter.loadFirstPage();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadFirstPage();
    }

    public void requestFirstPage() {
        MLog.i("robin", "P2pRecommendFragment getFirst");
        // Unlike onRefresh, this path shows the progress indicator, since no pull gesture is
        // displaying one.
        showProgress();
        presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreCachedUsers();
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
    public void onUserClick(int position) {
        User user;
        if ((user = presenter.getUser(position)) == null) {
            return;
        }

        if (TextUtils.isEmpty(user.getClick_url()))
            return;
        // Dialog URLs hand a copy of the current users, the page counters, the API URL and the
        // clicked index to the router under this class's simple name. The same name is stored
        // under "user_list_key", and then the user transition opens. Without a tabMenu, a fixed
        // search URL is used instead.
        if (user.getClick_url().startsWith("app://users/dialog")) {
            UserListP userListP = new UserListP();
            userListP.setCurrent_page(presenter.getPage().getCurrent_page());
            userListP.setTotal_page(presenter.getPage().getTotal_page());
            List<User> list = new ArrayList<>();
            // The users are copied into a new list, so later changes to the presenter's list do
            // not alter the one handed to the router.
            list.addAll(presenter.getUsers());
            userListP.setUsers(list);
            if (null != tabMenu) {
                userListP.setApiUrl(tabMenu.getUrl());
            } else {
                userListP.setApiUrl("/api/user_search/video_category/1");
            }
            userListP.setSelectIndex(position);
            presenter.getRouter().onUserListLoaded(this.getClass().getSimpleName(), userListP);
            presenter.getAppController().putExtra("user_list_key", this.getClass().getSimpleName());
            presenter.getRouter().openUserTransition();
        } else {
            presenter.getRouter().openUrl(user.getClick_url());
        }
    }

    @Override
    public void onDataLoaded(boolean success) {
        // Runs after every load: it updates the empty view, passes the last-page flag to
        // requestDataFinish, redraws the adapter and then informs the widget.
        setVisibility(R.id.tv_empty, success);
        requestDataFinish(presenter.getPage().isLastPaged());
        notifyAdapterChanged();
        if (loadListener != null) {
            loadListener.onLoaded();
        }
    }

    /**
     * 复原缓存的数据
     */
    public final void restoreCachedUsers() {
        // Looks up the router entry stored under this class's simple name, as onUserClick does. If
        // that task is unfinished and a list is present, the list is shown and onStringEvent is
        // sent with the same name.
        if (presenter.getRouter().isTaskUnfinished(this.getClass().getSimpleName())) {
            UserListP userListP = presenter.getRouter().getUserList(this.getClass().getSimpleName());
            if (null != userListP) {
                presenter.showUserList(userListP);
                presenter.getRouter().onStringEvent(this.getClass().getSimpleName());
            }
        }
    }

}
