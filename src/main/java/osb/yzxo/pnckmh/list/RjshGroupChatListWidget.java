/*
 * Shows the user's group chats in a pull-to-refresh list driven by a paging presenter.
 * onCreateContent inflates the layout and sets up the RecyclerView. getPresenter creates the
 * presenter lazily. onAfterCreate attaches an adapter built on that presenter and requests the
 * first page. Refresh and load-more gestures ask for the first or next page. The presenter answers
 * through onGroupChatsLoaded, which ends the refresh state, toggles the empty view and redraws the
 * whole list.
 */
package osb.yzxo.pnckmh.list;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;

import app.ui.BasePresenter;

import groupchatlist.GroupChatListAdapter;
import groupchatlist.GroupChatListPresenter;
import groupchatlist.GroupChatListView;

import osb.yzxo.pnckmh.R;

/**
 * 类描述: 群聊天列表
 */
public class RjshGroupChatListWidget extends BaseWidget implements GroupChatListView {


    public GroupChatListAdapter adapter;
    public GroupChatListPresenter presenter;
    public RecyclerView recyclerView;
    public RjshGroupChatListWidget(Context context) {
        super(context);
    }

    public RjshGroupChatListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RjshGroupChatListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupChatListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The adapter is built around the presenter field, so getPresenter must already have run
        // and presenter must be non-null here.
        recyclerView.setAdapter(adapter = new GroupChatListAdapter(presenter));
        presenter.getFirstPage();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_group_chat_list_ysso);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onGroupChatsLoaded(boolean isOverData) {
        // Whether more pages exist comes from the presenter's list data. The isOverData argument
        // only decides whether the empty text is shown.
        requestDataFinish(presenter.getGroupChatListData().isLastPaged());
        setVisibility(R.id.tv_empty, isOverData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.getFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.getNextPage();
    }
}
