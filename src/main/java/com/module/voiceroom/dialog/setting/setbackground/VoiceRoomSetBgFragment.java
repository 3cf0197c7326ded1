/*
 * One background tab page inside the background dialog, shown as a 2-column grid of RoomMode
 * entries loaded through SetBgPresenter. newInstance stores the url, tab code and room id as
 * arguments, and onCreateContent passes them to the presenter. Data loads on first display, each
 * time the page becomes visible, and on pull-refresh; load-more asks for more pages. The user
 * picks a mode and confirms it, which only the "available" tab allows. Previews go to the host
 * activity. closeDelayed closes the host after the presenter's request.
 */
package com.module.voiceroom.dialog.setting.setbackground;

import dialogs.ModeSelectDialog;

import roombg.SetBgView;
import roombg.SetBgPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.RoomMode;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.module.voiceroom.R;
import com.module.voiceroom.adapter.VoiceRoomModeAdapter;

import listener.ClickListener;

public class VoiceRoomSetBgFragment extends BaseFragment implements SetBgView {

    public SetBgPresenter presenter;
    public VoiceRoomModeAdapter modeAdapter;
    public RoomMode selectedMode;
    public RecyclerView recyclerView;
    public TextView confirmButton;
    // tab的分类
    public String tabType;

    /**
     * selectedMode set here is what the confirm button later submits.
     */
    public VoiceRoomModeAdapter.OnModeClickListener modeClickListener = new VoiceRoomModeAdapter.OnModeClickListener() {
        @Override
        public void onModeSelected(RoomMode mode) {
            selectedMode = mode;
            // Refreshes the whole list after the selection changes.
            modeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onModePreview(RoomMode mode) {
            // Sent directly to the host activity's customBus rather than through EventBus. The
            // background dialog matches on what 60. The cast requires the host to be a
            // BaseActivity.
            CustomBus customBus = new CustomBus(60, "", mode);
            ((BaseActivity) getActivity()).customBus(customBus);
        }

        @Override
        public void onModeChoose(RoomMode mode) {
            // Gives the dialog the presenter's current modes and the clicked mode's id.
            ModeSelectDialog modeSelectDialog = new ModeSelectDialog(getContext(), presenter.getModes(), mode.getId());
            modeSelectDialog.show();
        }
    };

    /**
     * These argument keys must match the ones read in onCreateContent, or the presenter gets null
     * or the default room id 0.
     */
    public static VoiceRoomSetBgFragment newInstance(String imgUrl, String code, int voiceRoomId) {
        VoiceRoomSetBgFragment fragment = new VoiceRoomSetBgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url_key", imgUrl);
        bundle.putString("tab_type", code);
        bundle.putInt("voiceroom_id", voiceRoomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ClickListener confirmClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_confirm) {
                // With nothing selected a confirm tap sends no request.
                if (selectedMode == null) {
                    return;
                }
                presenter.confirmSelectedMode(selectedMode.getId());
            }
        }
    };

    @Override
    public SetBgPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SetBgPresenter(this);
        }
        return presenter;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // This fragment serves as both the refresh and the load-more listener, handled in
        // onRefresh and onLoadMore below.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
        }
        confirmButton.setOnClickListener(confirmClickListener);
    }

    /**
     * 数据加载完成，更新UI显示
     * update modes ui
     */
    @Override
    public void updateModes() {
        // If several modes are flagged, the last one wins. If none is flagged, the earlier
        // selection is kept.
        for (RoomMode mode : presenter.getModes()) {
            if (mode.isIs_selected()) {
                this.selectedMode = mode;
            }
        }
        if (modeAdapter != null) {
            // tabType is passed with the data, so the adapter knows which tab it is showing.
            modeAdapter.setData(presenter.getModes(), this.tabType);
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // 5dp item spacing, converted to pixels for the device density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(5.0F), 0, 1));
        modeAdapter = new VoiceRoomModeAdapter(activity);
        recyclerView.setAdapter(modeAdapter);
        modeAdapter.setOnModeClickListener(modeClickListener);
    }

    /**
     * 参数获取
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_voice_room_set_bg);
        if (getArguments() == null) {
            return;
        }
        // The presenter must already exist here, since its url and room id are set before any
        // load.
        presenter.setUrl(getArguments().getString("url_key"));
        tabType = getArguments().getString("tab_type");
        presenter.setVoiceRoomId(getArguments().getInt("voiceroom_id", 0));

        confirmButton = findViewById(R.id.tv_confirm);
        recyclerView = findViewById(R.id.recyclerview);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only the "available" tab turns on the confirm button; other tabs keep the layout's
        // default visibility.
        if (TextUtils.equals("available", tabType)) { //只有这个分类才有选择功能
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 懒加载数据
    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // Lazy first load, the same call that pull-to-refresh makes.
        presenter.loadData();
    }

    // 当切换到时显示加载数据
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Reloads on every switch back to this tab, so a selection confirmed elsewhere shows
            // up here.
            presenter.loadData();
        }
    }

    /**
     * 上拉加载更多数据
     */
    @Override
    public void onLoadMore(RefreshLayout refreshEvent) {
        presenter.loadMore();
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        presenter.loadData();
    }

    /**
     * 整个请求完成回调：控制上下拉刷新的控件状态
     * request finish and update ui
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // On the last page, load-more is shut off with a no-more-data state; otherwise it is only
        // reset so it can fire again.
        if (presenter.getPageInfo().isLastPaged()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void closeDelayed() {
        // Waits 300 ms before closing the host activity. The activity is checked when the delay
        // ends, since it may be gone by then.
        confirmButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.finish();
                }
            }
        }, 300L);
    }
}
