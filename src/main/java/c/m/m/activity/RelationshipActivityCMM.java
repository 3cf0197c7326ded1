/*
 * Lists the users the current user follows, with pull-to-refresh and load-more. A FollowPresenter,
 * created lazily in getPresenter, fetches the pages. The FollowAdapter reads from that same
 * presenter. As the view, this screen shows or hides the empty hint, redraws the list and stops
 * the refresh and load-more spinners when a request ends.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.follow.FollowAdapter;
import app.follow.FollowPresenter;
import app.follow.FollowView;
import cm.a.relation.ship.R;

/**
 * The Relationship screen: the users the user follows, page by page.
 */
public class RelationshipActivityCMM extends BaseActivity implements FollowView {
    private FollowPresenter presenter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Builds the presenter on first call and returns that one instance afterwards.
     */
    @Override
    public FollowPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FollowPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_relationship);
        setTitle("关注");
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads its rows straight from the presenter, so they share one data set.
        recyclerView.setAdapter(new FollowAdapter(presenter));
        // Pull-down asks the presenter for the first page again; pull-up asks for the next.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                presenter.loadMore();
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Loads the first page once the screen is built, without waiting for a pull.
        presenter.refresh();
    }

    @Override
    public void onFinishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showEmpty(boolean empty) {
        setVisibility(R.id.tv_empty, empty ? View.VISIBLE : View.GONE);
        // Redraws the whole list on each result, whether it is empty or not.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Stops both spinners, since a finished request may have been either a refresh or a load-more.
     */
    @Override
    public void requestDataFinish() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
