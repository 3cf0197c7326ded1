/*
 * Runs a full-screen chat with a system account and sends text, voice, image, camera and game
 * messages. onCreateContent builds the refresh layout, the ChatInput and the RecyclerView.
 * onAfterCreate then reads the user id, attaches the adapter and loads the chat info and messages.
 * Input callbacks and the menu listener send user actions to SystemChatPresenter, which calls back
 * through SystemChatView methods such as refreshData and addMessage to redraw the list and keep it
 * at the bottom. The presenter field is assigned only in getPresenter, so every method that uses
 * it depends on getPresenter having run first.
 */
package com.syvenex.auchat;

import network.NetworkMonitor;

import systemchat.SystemChatAdapter;
import systemchat.SystemChatPresenter;
import systemchat.SystemChatView;
import systemchat.SystemChatViewDefaults;

import permission.PermissionManager;

import listener.AdapterClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinputau.ChatInput;
import com.app.activity.BaseWidget;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravatro.kiwi.view.ScrollLayoutManager;

import java.util.ArrayList;
import java.util.List;

import audio.AudioRecorderHolder;

import app.ui.BasePresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import viewtask.LayoutHelper;

import voice.VoiceListener;

public class SystemChatAuWidget extends BaseWidget implements SystemChatView, View.OnClickListener {
    /**
     * Assigned in onCreateContent. List scrolling is turned off while the keyboard is shown and
     * turned back on 200 ms after the panel hides.
     */
    ScrollLayoutManager scrollLayoutManager;
    /**
     * Ties the recording lifecycle to the "audio" input status: starting a recording sends it, and
     * cancel, finish and error each clear it.
     */
    private VoiceListener voiceRecordListener = new VoiceListener() {

        @Override
        public void onRecordPrepare() {

        }

        @Override
        public void onRecordPause() {

        }

        @Override
        public void onRecordResume() {

        }

        @Override
        public void onRecordCancel() {
            // cancel
            presenter.cancelInputStatus("audio");
        }

        // Returning true means a permission request was just issued, so this attempt does not
        // record; false means RECORD_AUDIO is already granted.
        @Override
        public boolean needRequestPermission() {
            // check permission
            if (PermissionManager.getInstance().hasPermission(android.Manifest.permission.RECORD_AUDIO)) {
                return false;
            }
            PermissionManager.getInstance().requestAudioPermission(null, true);
            return true;
        }

        @Override
        public void onRecordTooShort() {
            // time short
            MLog.i("kelan", "录音时间太短了。。。");
        }

        // The same isBusy check also blocks the camera and the playback of audio messages.
        @Override
        public boolean canRecord() {
            // check player is playing
            return !AudioRecorderHolder.getInstance().isBusy();
        }

        @Override
        public void onToast(String s) {
            showToast(s);
        }

        @Override
        public void onRecordFinish(String filePath, long time) {
            // send msg
            MLog.i("kelan", "录音完成");
            // The typing status is cleared before the audio is sent, so the peer's indicator stops
            // even if sending fails.
            presenter.cancelInputStatus("audio");
            presenter.sendAudio(filePath, time);
        }

        @Override
        public void onRecordStart() {
            presenter.sendInputStatus("audio");
        }

        @Override
        public void onRecordError(String msg) {
            // error
            MLog.i("kelan", "录音出错啦!");
            showToast(R.string.record_error);
            presenter.cancelInputStatus("audio");
        }
    };
    private ChatInput chatInput;
    private RecyclerView recyclerView;
    private SystemChatPresenter presenter;
    private SystemChatAdapter adapter;
    /**
     * Reacts only to a height change, such as the list shrinking from 1200 to 700 px when the
     * keyboard opens. A change in width alone does not scroll.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            //底部布局弹出时，改变高度后，将消息列表滑动到底部
            if (bottom - top != oldBottom - oldTop) {
                scrollToBottomDelayed();
            }
        }
    };
    /**
     * 点击+中的：拍照、图片等
     */
    private AdapterClickListener menuClickListener = new AdapterClickListener() {
        // Any type not listed here is ignored.
        @Override
        public void onClick(String type) {
            // 图片
            if (TextUtils.equals(type, "image")) {
                // select image
                PictureSelectUtil.selectImage(1, false, false, true, 15);
            } else if (TextUtils.equals(type, "camera")) {
                // 拍照
                openCamera();
            } else if (TextUtils.equals(type, "video_call")) {
                // 视频通话
                presenter.startVideoCall();
            } else if (TextUtils.equals("guessing_game", type)) {
                // 猜拳
                openGuessingGame();
            } else if (TextUtils.equals("dice", type)) {
                // 摇色子
                openDice();
            }
        }

    };
    /**
     * Seconds since the epoch. It starts at 0, so the first change to the input always sends a
     * status.
     */
    private long lastSendTime;
    private ChatInput.ChatInputCallback inputCallback = new ChatInput.ChatInputCallback() {
        @Override
        public void onKeyboardShown() {
            // show keyboard
            presenter.sendInputStatus("text");
            if (scrollLayoutManager != null) {
                scrollLayoutManager.setScrollEnabled(false);
            }
            // The scroll is delayed so that it runs after the keyboard has resized the list.
            scrollToBottomDelayed();
        }

        @Override
        public void onPanelHidden() {
            // The 200 ms delay keeps scrolling disabled until the panel's hide animation has
            // settled the layout.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scrollLayoutManager != null) {
                        scrollLayoutManager.setScrollEnabled(true);
                    }
                }
            }, 200);
        }

        @Override
        public void onSend(int type, String msg) {
            // text message
            if (NetworkMonitor.isNetworkBusy()) {
                // While the network is busy, the message is dropped with no retry.
                return;
            }
            presenter.sendText(msg);
        }

        @Override
        public void onInputChanged(CharSequence s) {
            // message has changed
            if (System.currentTimeMillis() / 1000 - lastSendTime >= 5) {
                // Limits text typing status to one per 5 seconds. Example: with lastSendTime 100,
                // a change at 103 sends nothing (3 < 5), and a change at 105 sends the status and
                // sets lastSendTime to 105.
                lastSendTime = System.currentTimeMillis() / 1000;
                presenter.sendInputStatus("text");
            }
        }

        @Override
        public void onReady() {
        }
    };

    public SystemChatAuWidget(Context context) {
        super(context);
    }

    public SystemChatAuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemChatAuWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void openDice() {
        // Game messages are skipped while the network is busy. The numeric code is passed to the
        // presenter unchanged.
        if (NetworkMonitor.isNetworkBusy()) {
            return;
        }
        presenter.sendGameMessage(16);
    }

    public void openGuessingGame() {
        if (NetworkMonitor.isNetworkBusy()) {
            return;
        }
        presenter.sendGameMessage(15);
    }

    private void openCamera() {
        // The camera will not open while the recorder is busy. On success the result returns
        // through onActivityResult with REQUEST_CAMERA.
        if (AudioRecorderHolder.getInstance().isBusy()) {
            return;
        }
        presenter.sendInputStatus("image");
        PictureSelectUtil.openCamera();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The param must be a numeric user id. An empty param closes the screen, and a non-numeric
        // one makes parseInt throw NumberFormatException.
        String paramStr = getParamStr();
        if (TextUtils.isEmpty(paramStr)) {
            finish();
            return;
        }
        presenter.setUserId(Integer.parseInt(paramStr));
        // The adapter is built here, not in onCreateContent, because it needs the presenter.
        adapter = new SystemChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        chatInput.setAdapterOnClick(menuClickListener);
        // The input bar stays visible only when the param is exactly "2"; for any other user the
        // chat is read-only.
        if (!TextUtils.equals(String.valueOf(2), paramStr)) {
            setVisibility(chatInput, View.GONE);
        }
        presenter.loadChatInfo();
        presenter.loadMessages(true);
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setViewOnClick(R.id.view_top_left, this);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The callbacks are attached here, so no input events reach the presenter before
        // addViewAction runs.
        chatInput.setCallback(inputCallback);
        chatInput.setVoiceListener(voiceRecordListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to chatInput before normal dispatch. After releaseInput, chatInput is
        // null and this step is skipped.
        if (chatInput != null) {
            chatInput.handleTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void showRedPacket(RedPacket item, int position) {

    }

    @Override
    public void showInterAction(InterAction interAction) {

    }

    @Override
    public void showChatInfo(Chat item) {
    }

    @Override
    public void refreshTitle() {

    }

    @Override
    public void refreshMenu() {

    }

    @Override
    public void showAbilities(AbilitiesP abilities, boolean isGiveTa) {

    }

    @Override
    public void updateUser(User user) {

    }

    @Override
    public void removeItem(int position) {

    }

    @Override
    public void updateUserStatus(User user) {

    }

    @Override
    public void onMessagesCleared() {

    }

    @Override
    public void addMessage(ChatMsgDM msg) {
        SystemChatViewDefaults.addMessage(this, msg);
    }

    @Override
    public void showBanners(List<Banner> list) {

    }

    @Override
    public void showUserInfo(User user) {
        setText(R.id.txt_top_center, user.getNickname());
    }

    /**
     * Scrolls to the bottom when refreshEnd is set, when the list is already at the bottom, or
     * when the last visible item is one of the final two. Example: with 20 messages the threshold
     * is 17, so position 18 scrolls and position 17 does not.
     */
    public void refreshList(boolean refreshEnd) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // 在底部的时候 要么 当前的数据量大于 某个数
        if (refreshEnd || isAtBottom() || layoutManager.findLastVisibleItemPosition() > presenter.getMessages().size() - 3) {
            MLog.i("rovik", "datachanged");
            scrollToBottom();
        }
    }

    public boolean isAtBottom() {
        if (recyclerView == null) {
            return true;
        }
        // Direction 1 means downward; if the list cannot scroll further down, it is at the bottom.
        // A missing RecyclerView also counts as at the bottom.
        return !recyclerView.canScrollVertically(1);
    }

    @Override
    public void onItemClick(View view, int position) {
        ChatMsgDM msg = presenter.getMessage(position);
        // Only audio and image messages react to a click. Audio is not played while the recorder
        // is busy.
        if (msg.isAudio()) {
            if (AudioRecorderHolder.getInstance().isBusy()) {
                return;
            }
            playAudioAt(position, view);
        } else if (msg.isImage()) {
            previewImage(position);
        }
    }

    @Override
    public void onItemChanged(int position) {
        // 某一项item发生变化

        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemRangeChanged(int position, int count) {
        if (adapter != null) {
            adapter.notifyItemRangeInserted(position, count);
        }
    }

    public void refreshMessages() {
        refreshData(false, false);
    }

    @Override
    public void clearInput() {
        chatInput.setContent("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 15 matches the last argument passed to selectImage.
        if (requestCode == 15) {
            //图片选择返回
            List<LocalMedia> images = PictureSelectUtil.getSelectResult(data);
            if (images != null && images.size() > 0) {
                presenter.sendImages(images);
            }
        } else if (requestCode == PictureSelectUtil.REQUEST_CAMERA) {
            // camera 路径
            List<LocalMedia> images = PictureSelectUtil.getSelectResult(data);
            if (images != null && images.size() > 0) {
                // Only the first camera result is sent, with its size formatted as width "X"
                // height, for example "1080X1920".
                LocalMedia media = images.get(0);
                String size = media.getWidth() + "X" + media.getHeight();
                presenter.sendTaskImage(media.getPath(), size);
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new SystemChatPresenter(this);
        }
        return presenter;
    }

    /**
     * 划到底部
     */
    public void scrollToBottom() {
        // First jumps instantly to the second-last item, then smooth-scrolls one step, so the
        // animation stays short on long lists. Example: with 10 messages it jumps to 8 and
        // smooth-scrolls to 9. With 2 messages realBottomPosition is 0, so only the smooth scroll
        // runs. With none, nothing happens.
        int bottomPosition = presenter.getMessages().size() - 1;
        int realBottomPosition = bottomPosition - 1;
        if (realBottomPosition > 0)
            recyclerView.scrollToPosition(realBottomPosition);
        if (bottomPosition >= 0) {
            recyclerView.smoothScrollToPosition(bottomPosition);
        }
    }

    @Override
    public void refreshData(final boolean refreshEnd, boolean isNewMsg) {
        // The empty-state view is toggled even when the RecyclerView is not ready yet.
        if (presenter.getMessages().isEmpty()) {
            setVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_empty, View.GONE);
        }
        if (recyclerView == null) {
            return;
        }
        // New messages refresh at once. Other refreshes wait until the RecyclerView has finished
        // layout, so the scroll checks in refreshList see the final positions.
        if (isNewMsg) {
            refreshList(refreshEnd);
            return;
        }
        LayoutHelper.runAfterLayout(recyclerView, new Runnable() {
            @Override
            public void run() {
                refreshList(refreshEnd);
            }
        });
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.system_chat_widget_au);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is active, and it goes to onRefresh, which loads older messages.
        // requestDataFinish ends the refresh indicator.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        chatInput = findViewById(R.id.chat_input);
        chatInput.startVoiceInput(getActivity(), FileUtil.getCachePath());
        recyclerView = findViewById(R.id.recyclerview);
        // The manager is kept in scrollLayoutManager so the input callbacks can turn scrolling on
        // and off.
        recyclerView.setLayoutManager(scrollLayoutManager = new ScrollLayoutManager(getContext()));
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    public void scrollToBottomDelayed() {
        // After 100 ms this runs refreshMessages, which means refreshData(false, false). It
        // scrolls only if refreshList's conditions hold once layout is done. The Handler is bound
        // to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMessages();
            }
        }, 100);
    }

    /**
     * 子消息 点击播放语音
     *
     * @param position
     */
    private void playAudioAt(int position, View imageView) {

    }

    /**
     * 图片大图浏览
     *
     * @param position
     */
    private void previewImage(int position) {
        // The keyboard or panel is closed first so the preview is not covered.
        if (chatInput != null) {
            chatInput.dismissInput();
        }
        List<ChatMsgDM> imageMessages = presenter.getImageMessages(Long.MAX_VALUE);
        MLog.i("kelan", "图片数量:" + imageMessages.size());
        List<LocalMedia> selectList = new ArrayList<>();
        int previewPosition = 0;
        // Builds the preview list in presenter order and remembers the index of the clicked
        // message's id. If no id matches, the preview opens at index 0.
        for (int i = 0; i < imageMessages.size(); ++i) {
            if (imageMessages.get(i).getId() == presenter.getMessage(position).getId()) {
                previewPosition = i;
            }
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            // Uses the large remote URL when present and otherwise the local file path. Every
            // entry is marked image/jpeg.
            if (!TextUtils.isEmpty(imageMessages.get(i).getImage().getBig_url())) {
                media.setPath(imageMessages.get(i).getImage().getBig_url());
            } else {
                media.setPath(imageMessages.get(i).getImage().getLocal_url());
            }
            MLog.i("kelan", "url:" + imageMessages.get(i).getImage().getBig_url());
            selectList.add(media);
        }
        PictureSelectUtil.preview(previewPosition, selectList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseInput();
    }

    private void releaseInput() {
        // Releases the input, detaches its callback and clears the field, so later touch dispatch
        // and image previews skip it.
        if (chatInput != null) {
            chatInput.release();
            chatInput.setCallback(null);
            chatInput = null;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadMoreMessages();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The top-left view is the back button and closes the screen.
        if (v.getId() == R.id.view_top_left) {
            finish();
        }
    }
}
