/*
 * Shows a feed's posts held by a DynamicListPresenter. It loads a first page on creation, refresh
 * and pull-down, and the next page on load-more. When a page arrives the list redraws, and after
 * layout the shared videoView moves into the first visible post that has a video; the same check
 * runs whenever scrolling stops. playingPosition records which post holds the player, -1 for none.
 */
package c.m.dynamiclist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Dynamic;
import com.module.dynamiclist.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.ui.BasePresenter;
import c.m.RecyclerViewVideoWidget;
import dynamic.DynamicAdapter;
import dynamic.DynamicListPresenter;
import dynamic.DynamicListView;

/**
 * The posts of a feed, with refresh and older pages; the list's one video player plays in the
 * first post with a video that is in sight once the list rests.
 */
public class CMMDynamicListWidget extends RecyclerViewVideoWidget implements DynamicListView {
    private DynamicListPresenter presenter;
    private LinearLayoutManager layoutManager;

    public CMMDynamicListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * getPresenter makes the presenter if it is missing, so the url can be set before any page
     * loads.
     */
    public void setUrl(String url) {
        ((DynamicListPresenter) getPresenter()).setUrl(url);
    }

    @Override
    public BasePresenter getPresenter() {
        // Made on first use and then reused, so the adapter and this widget read one list of
        // posts.
        if (presenter == null) {
            presenter = new DynamicListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_dynamic_list);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        super.onCreateContent();
    }

    @Override
    protected void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads the posts from the same presenter field, which must already exist
        // here.
        recyclerView.setAdapter(new DynamicAdapter(presenter));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // The player moves only once the list comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleVideo();
                }
            }
        });
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.firstPage();
    }

    public void refresh() {
        presenter.firstPage();
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.firstPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.nextPage();
    }

    @Override
    public void onDynamicsLoaded(boolean isLastPage) {
        requestDataFinish(isLastPage);
        recyclerView.getAdapter().notifyDataSetChanged();
        // Posted so that the check runs after the new rows are laid out and their holders exist.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                playVisibleVideo();
            }
        });
    }

    /**
     * Moves the player into the first post in sight that has a video, unless it plays there
     * already.
     */
    public void playVisibleVideo() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Starts at 0 because the first visible position is -1 when no row is shown, and stops at
        // the post count so it never reads past the list.
        for (int position = Math.max(first, 0); position <= last && position < presenter.getDynamics().size(); position++) {
            Dynamic dynamic = presenter.getDynamics().get(position);
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            // Posts without a video, and rows not yet bound, are skipped.
            if (dynamic.getVideo_url() == null || holder == null) {
                continue;
            }
            // For example, with posts 2 to 5 in sight, 2 text-only and 3 with a video, the player
            // goes to 3; if it already plays at 3, nothing changes.
            if (position != playingPosition) {
                if (playingPosition != -1) {
                    releaseVideo();
                }
                // The view is taken off its old row first, since a view can have only one parent.
                removeFromParent(videoView);
                ((RelativeLayout) holder.itemView.findViewById(R.id.player_container)).addView(videoView);
                videoView.setUrl(dynamic.getVideo_url());
                videoView.start();
                playingPosition = position;
            }
            // Only the first match counts; when none is in sight the player stays where it was.
            return;
        }
    }
}
