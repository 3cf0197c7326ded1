/*
 * Activity-styled bottom dialog for picking a voice room background. onAfterCreate gives the
 * FamilyVoiceRoomP param to the presenter and starts loadRooms. showModes builds one
 * VoiceRoomSetBgFragment per tab and passes the tabs to the pager adapter. A fragment's preview
 * arrives through customBus with code 60 and shows a full preview image that tv_back hides again.
 * An EventBus Integer of 52 closes the dialog.
 */
package com.module.voiceroom.dialog.setting.setbackground;

import roombg.VoiceRoomView;
import roombg.VoiceRoomPresenter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.ImageLoader;
import app.ui.adapter.TabPagerAdapter2;

import com.app.dialog.BaseActivityDialog;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.RoomMode;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.VoiceRoomModeP;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.voiceroom.R;

import listener.ClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VoiceRoomSetBackGroundActivityDialog extends BaseActivityDialog implements VoiceRoomView {

    public VoiceRoomPresenter presenter;
    // tab 切换
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter2 pagerAdapter;
    public ImageLoader imageLoader;
    public ImageView previewImage;

    // tab 分类信息
    public List<TabMenu> tabMenus;

    /**
     * Tapping view_top_bg closes the dialog. tv_back hides the preview and itself and drops the
     * drawable so the old image does not stay in memory.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_bg) {
                finish();
            } else if (v.getId() == R.id.tv_back) {
                setVisibility(R.id.tv_back, View.GONE);
                setVisibility(R.id.iv_bg_preview, View.GONE);
                previewImage.setImageDrawable(null);
            }
        }
    };

    /**
     * Creates the presenter and the image loader together. customBus depends on imageLoader, so it
     * works only after this has been called.
     */
    @Override
    public VoiceRoomPresenter getPresenter() {
        if (presenter == null) {
            presenter = new VoiceRoomPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return presenter;
    }

    //接口获取模式信息
    @Override
    public void showModes(VoiceRoomModeP mode) {
        // tabMenus is stored even when the method returns early below.
        tabMenus = mode.getTabs();
        if (tabMenus == null || pagerAdapter == null || tabMenus.size() == 0) {
            return;
        }
        for (TabMenu tabMenu : tabMenus) {
            // Reuses a fragment the adapter already holds for this tab. Otherwise it builds one
            // from the tab's url and code and the room id in the param set in onAfterCreate.
            Fragment fragment = pagerAdapter.getFragment(tabMenu);
            if (fragment == null) {
                fragment = VoiceRoomSetBgFragment.newInstance(
                        tabMenu.getUrl(),
                        tabMenu.getCode(),
                        presenter.getParam().getVoice_room_id()
                );
            }
            tabMenu.setFragment(fragment);
        }
        // Called only after every tab has a fragment, so the adapter never gets a tab without one.
        pagerAdapter.setTabs(tabMenus);
    }

    @Override
    public void onShow() {
        setDialogGravity(Gravity.BOTTOM);
        setFullWidth(true);
        super.onShow();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_back, clickListener);
        setViewOnClick(R.id.view_top_bg, clickListener);
    }

    /**
     * 自定义bus回调，在这里接收Fragment中预览的背景数据
     */
    @Override
    public void customBus(Object object) {
        if (object instanceof CustomBus) {
            CustomBus bus = (CustomBus) object;
            // 60 is the code the fragment's preview callback sends, with a RoomMode as msg. Other
            // codes and other object types are ignored.
            if (bus.getWhat() == 60) {
                RoomMode item = (RoomMode) bus.getMsg();
                imageLoader.loadImageDefault(item.getImage_url(), previewImage);
                setVisibility(R.id.tv_back, View.VISIBLE);
                setVisibility(R.id.iv_bg_preview, View.VISIBLE);
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.dialog_voice_room_set_background;
    }

    /**
     * EventBus delivers Integer events here. Only the value 52 closes the dialog.
     */
    @Subscribe
    public void needFinish(Integer code) {
        if (code == 52) {
            finish();
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        FamilyVoiceRoomP voiceRoom = (FamilyVoiceRoomP) getParam();
        // Without a FamilyVoiceRoomP param nothing is loaded and the pager stays empty.
        if (voiceRoom == null) {
            return;
        }
        presenter.setParam(voiceRoom);
        presenter.loadRooms();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Must stay paired with the unregister in onDestroy, or the dialog would keep receiving
        // events after it is gone.
        EventBus.getDefault().register(this);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        previewImage = findViewById(R.id.iv_bg_preview);

        // showModes returns early while this is null, so the adapter has to exist before tabs
        // arrive.
        pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager());
        pagerAdapter.setupWithViewPager(viewPager, tabLayout);
    }

    @Override
    public void onDestroy() {
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
