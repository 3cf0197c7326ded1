/*
 * Shows the current user's call records as a paged, pull-to-refresh list, with a presenter that
 * holds the list data and the current user. getPresenter creates the presenter lazily,
 * onCreateContent builds the list and its adapter, and onFirstLoad requests the first page. After
 * that, pull-to-refresh reloads page one and load-more asks for the next page. When the presenter
 * reports back, showEmpty toggles the empty label, ends the pending request and redraws the list.
 * A tap opens the other party's profile, and a long press calls that party using the record's
 * type.
 */
package com.draviria.callrecord;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import callrecord.CallRecordAdapter;
import callrecord.CallRecordPresenter;
import callrecord.CallRecordView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.ui.BasePresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CallRecordFragment extends BaseFragment implements CallRecordView {

    /**
     * Created on demand by getPresenter, and onFirstLoad calls getPresenter before firstPage.
     */
    public CallRecordPresenter presenter;
    public CallRecordAdapter adapter;
    public SwipeRecyclerView recyclerView;

    @Override
    public void onItemClick(int position) {
        // As on a long press, a record without a sender or receiver is ignored.
        CallRecord entity = presenter.getItem(position);
        if (entity == null || entity.getSender() == null || entity.getReceiver() == null) {
            return;
        }
        User user = entity.getSender();
        // open the other party of the call, not the current user
        if (user.getId() == presenter.getUser().getId()) {
            user = entity.getReceiver();
        } else {
            user = entity.getSender();
        }
        presenter.getRouter().openUserDetailById(user.getId());
    }

    @Override
    public void showEmpty(boolean isEmpty) {

        if(isEmpty){
            setVisibility(R.id.tv_empty,true);
        }else {
            setVisibility(R.id.tv_empty,false);
        }
        // Ends the pending refresh or load-more, telling the base class whether the presenter's
        // list data is on its last page.
        requestDataFinish(presenter.getListData().isLastPaged());
        // The adapter is only assigned in onCreateContent, so it is null until then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void onItemLongClick(int position) {
        CallRecord entity = presenter.getItem(position);

        if (entity == null) {
            return;
        }
        if (entity.getSender() == null) {
            return;
        }
        if (entity.getReceiver() == null) {
            return;
        }
        User user;
        // Ids are compared by value, so when the current user sent the call the receiver is called
        // back; for example, with current id 7 and sender id 7 the receiver is chosen.
        if (presenter.getUser().getId() == entity.getSender().getId()) {
            user = entity.getReceiver();
        } else {
            user = entity.getSender();

        }
        if (null == user) {
            return;
        }
        // The record's type is passed along with the chosen user.
        presenter.callUser(user, entity.getType());

    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            this.presenter = new CallRecordPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_call_record);
        // The layout is set before the base call, so the views found just after it exist.
        super.onCreateContent(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerview);
        // Assigns the inherited refresh layout that onRefresh and onLoadMore belong to.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        adapter = new CallRecordAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // Makes sure the presenter exists before firstPage is called on it.
        getPresenter();
        presenter.firstPage();
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        // A pull-to-refresh always starts again from the first page.
        presenter.firstPage();

    }

    @Override
    public void onLoadMore(RefreshLayout event) {
        presenter.nextPage();
    }


}
