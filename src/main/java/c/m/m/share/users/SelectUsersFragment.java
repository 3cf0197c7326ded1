/*
 * Shows one tab's recipient list with pull-to-refresh and load-more, plus a two-step select mode
 * whose submission goes through UsersPresenter. onCreateContent gives the presenter the tab's URL
 * and share parameters before the adapter is bound to it. Loads start on first show, on refresh,
 * and whenever the page becomes visible with no users. Selection changes are reported to the host
 * ShareSelectActivity, and the host drives select mode through confirmSelection, exitSelectMode
 * and getSelectedCount.
 */
package c.m.m.share.users;

import userlist.UsersAdapter;
import userlist.UsersPresenter;
import userlist.UsersView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.share.select.R;
import c.m.m.share.select.ShareSelectActivity;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TabMenu;

import common.JsonHelper;

public class SelectUsersFragment extends BaseFragment implements UsersView {

    public UsersPresenter presenter;
    public RecyclerView recyclerView;
    public UsersAdapter adapter;
    /**
     * Whether select mode is on; it is kept in step with the presenter's and the adapter's edit
     * flags.
     */
    public boolean editing = false;

    // 传递过来的 TabMenu ，包含初始 URL
    public TabMenu menu;
    public ShareParam shareParam;

    /**
     * The system uses this when it recreates the page; menu and shareParam then stay null until
     * onCreateContent restores them from the saved state.
     */
    public SelectUsersFragment() {
    }

    public SelectUsersFragment(TabMenu menu,ShareParam shareParam) {
        this.menu = menu;
        this.shareParam = shareParam;
    }

    @Override
    public void onUserListLoaded(boolean empty) {
        requestDataFinish();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setVisibility(R.id.tv_empty, empty);
    }

    private void finishActivity(){
        if(getActivity()!=null)
            getActivity().finish();
    }

    @Override
    public void finishDelayed() {
        // 延迟关闭
        new Handler().postDelayed(() -> finishActivity(), 200);
    }

    @Override
    public UsersPresenter getPresenter() {
        if (presenter == null) {
            presenter = new UsersPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_select_users);
        // A page made again by the system (after a turn) has only what onSaveInstanceState kept.
        if (menu == null && savedInstanceState != null) {
            menu = JsonHelper.parseObject(savedInstanceState.getString("menu"), TabMenu.class);
            shareParam = JsonHelper.parseObject(savedInstanceState.getString("share_param"), ShareParam.class);
        }
        // 在初始化时就设置 TabMenu 的 url
        if (menu != null) {
            // The presenter must already exist, as getPresenter creates it. The URL is set here
            // before any load, because onFirstLoad and visibility changes both call loadData.
            presenter.setUrl(menu.getUrl());
        }
        if (shareParam != null) {
            presenter.setShareParam(shareParam);
        }
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layout);
        adapter = new UsersAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are stored as JSON strings under the keys that onCreateContent reads back.
        outState.putString("menu", JsonHelper.toJSONString(menu));
        outState.putString("share_param", JsonHelper.toJSONString(shareParam));
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.loadData();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // 变为可见且列表为空时重新加载数据
        if (isVisible && (presenter.getUsers()==null||presenter.getUsers().size()==0)) {
            presenter.loadData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    public void exitSelectMode() {
        // Does nothing outside select mode; otherwise it clears all three edit flags and redraws
        // the rows.
        if (editing) {
            editing = !editing;
            presenter.setEditMode(false);
            adapter.editMode = false;
            adapter.notifyDataSetChanged();
        }
    }

    public void confirmSelection() {
        // The first press enters select mode. A later press submits, or shows a warning and stays
        // in select mode when nothing is chosen.
        if (editing) {
            // 判断是否有选中用户
            if (presenter.getSelectedSize() == 0) {
                showToast("请选择分享用户");
            } else {
              presenter.submitSelected();
            }
        } else {
            editing = !editing;
            presenter.setEditMode(true);
            adapter.editMode = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectionChanged() {

        // Only a ShareSelectActivity host is told; under any other host the change is not
        // reported.
        FragmentActivity activity = getActivity();
        if (activity instanceof ShareSelectActivity) {
           ((ShareSelectActivity) activity).updateSelectedCount(presenter.getSelectedSize());
        }
    }

    public int getSelectedCount() {
        // -1 tells the host that select mode is off, so its bar shows the multi-select button; 0
        // means select mode with nothing chosen.
        if (editing) {
            return presenter.getSelectedSize();
        }
        return -1;
    }



   @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops both the refresh and the load-more indicators, whichever one was running.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }
}
