/*
 * Shows the blacklist of one family as a paged, pull-to-refresh list, driven by a presenter that
 * getPresenter creates lazily. onCreateContent loads the layout and attaches the adapter.
 * onAfterCreate then hands the family id, taken from the widget's string parameter, to the
 * presenter before requesting the first page, so every later page comes from that family.
 * showEmpty ends the pending request, toggles the empty label and redraws the rows, while taps and
 * long presses on items do nothing.
 */
package com.module.family_black;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import familyblack.FamilyBlackAdapter;
import familyblack.FamilyBlackPresenter;
import familyblack.FamilyBlackView;

import app.ui.BasePresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 家族黑名单
 */
public class FamilyBlackWidgetCMM extends BaseWidget implements FamilyBlackView {

    /**
     * Created on demand in getPresenter, and the adapter is given this same instance.
     */
    public FamilyBlackPresenter presenter;
    public FamilyBlackAdapter adapter;
    public SwipeRecyclerView recyclerView;

    public FamilyBlackWidgetCMM(Context context) {
        super(context);
    }

    public FamilyBlackWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyBlackWidgetCMM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        // The pending request is finished first, with the last-page flag, and only then is the
        // empty label updated.
        requestDataFinish(presenter.getListData().isLastPaged());
         if(isEmpty){
            setVisibility(R.id.tv_empty,true);
        }else {
            setVisibility(R.id.tv_empty,false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }


    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            this.presenter = new FamilyBlackPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onCreateContent() {
        // Loads the blacklist layout into this widget, so the recycler view and refresh layout can
        // be found next.
        loadLayout(R.layout.widget_family_black_moliao);
        recyclerView = findViewById(R.id.recyclerview);
        // Assigns the inherited refresh layout that drives onRefresh and onLoadMore.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        adapter = new FamilyBlackAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The family id must be set before firstPage, so that the first request already targets
        // this family.
        String id = getParamStr();
        presenter.setFamilyId(id);
        presenter.firstPage();

    }

    @Override
    public void onRefresh(RefreshLayout event) {
        presenter.firstPage();

    }

    @Override
    public void onLoadMore(RefreshLayout event) {
        presenter.nextPage();
    }


    /**
     * Items react to neither taps nor long presses.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemLongClick(int position) {

    }
}
