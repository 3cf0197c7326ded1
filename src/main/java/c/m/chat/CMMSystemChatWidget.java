/*
 * A chat screen for one conversation that shows messages in a RecyclerView and turns user input
 * into presenter calls: text, picked or camera images, recorded audio, game messages and video
 * calls. The presenter is created on the first getPresenter call, and the other methods assume it
 * exists. onAfterCreate reads the user id from the screen parameter, attaches a SystemChatAdapter
 * over the presenter and starts loading messages. Presenter updates come back through refreshData,
 * which redraws the list and follows the newest message only when the user was already near the
 * end. Showing the keyboard or a panel freezes list scrolling and schedules a scroll to the
 * bottom; onDestroy unregisters the voice callback and detaches the input.
 */
package c.m.chat;

import network.NetworkMonitor;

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

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.ui.BasePresenter;
import app.ui.sendvoice.VoiceErrorCode;
import app.ui.sendvoice.VoiceSourceType;

import systemchat.SystemChatAdapter;
import systemchat.SystemChatView;
import systemchat.SystemChatPresenter;
import systemchat.SystemChatViewDefaults;

import com.braletia.chatinput.ChatInput2;
import com.app.activity.BaseWidget;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RedPacketProgress;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravatro.kiwi.view.ScrollLayoutManager;

import java.util.ArrayList;
import java.util.List;

import audio.AudioRecorderHolder;

import chatadapter.MoreMenuAdapter;

import voice.VoiceCallback;
import voice.VoiceManager;

import viewtask.LayoutHelper;

public class CMMSystemChatWidget extends BaseWidget implements SystemChatView, View.OnClickListener {


    public RecyclerView recyclerView;
    public ChatInput2 chatInput;
    public SystemChatPresenter presenter;
    public ScrollLayoutManager scrollLayoutManager;
    public SystemChatAdapter adapter;
    /**
     * Time in whole seconds of the last "text" typing status sent. It starts at 0, so the first
     * keystroke always sends a status.
     */
    public long lastSendTime;

    public CMMSystemChatWidget(Context context) {
        super(context);
    }

    public CMMSystemChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMSystemChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showUserInfo(User user) {
        setText(R.id.txt_top_center, user.getNickname());
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setViewOnClick(R.id.view_top_left, this);
    }


    @Override
    public void clearInput() {
        if (chatInput != null) {
            chatInput.setContent("");
        }
    }

    /**
     * Maps each more-menu key to an action. Keys that match no branch are ignored.
     */
    public MoreMenuAdapter.MenuClickListener functionListener = new MoreMenuAdapter.MenuClickListener() {
        @Override
        public void onMenuClick(String function) {
            if (TextUtils.equals(function, "image")) {
                // The picked images come back through onActivityResult under SELECT_IMAGE.
                PictureSelectUtil.selectImage(1, false, false, true, SELECT_IMAGE);
            } else if (TextUtils.equals(function, "camera")) {
                openCamera();
            } else if (TextUtils.equals(function, "video_call")) {
                presenter.startVideoCall();
            } else if (TextUtils.equals("guessing_game", function)) {
                sendGuessingGame();
            } else if (TextUtils.equals("dice", function)) {
                sendDice();
            }
        }
    };
    /**
     * Request code that onActivityResult uses to tell gallery results apart from camera results.
     */
    private final static int SELECT_IMAGE = 15;

    public final void sendDice() {
        // Nothing is sent while NetworkMonitor reports the network as busy, so repeated taps
        // during a pending request are dropped.
        if (NetworkMonitor.isNetworkBusy())
            return;
        presenter.sendGameMessage(16);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picker and camera results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK)
            return;
        // SELECT_IMAGE results send every picked image; REQUEST_CAMERA results send only the
        // first one with a thumbnail string.
        if (requestCode == SELECT_IMAGE) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            if (null != medias && medias.size() > 0) {
                presenter.sendImages(medias);
            }
        } else if (requestCode == PictureSelectUtil.REQUEST_CAMERA) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            if (null != medias && medias.size() > 0) {
                LocalMedia localMedia = medias.get(0);
                // The size is sent as width, "X", height, so a 1080 by 1920 photo gives
                // "1080X1920".
                String thumbnail = localMedia.getWidth() + "X" + localMedia.getHeight();
                presenter.sendTaskImage(localMedia.getPath(), thumbnail);
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation: later calls return the same presenter, so every view callback shares its
        // message list.
        if (null == presenter)
            presenter = new SystemChatPresenter(this);
        return presenter;
    }

    public void sendGuessingGame() {
        if (NetworkMonitor.isNetworkBusy())
            return;
        presenter.sendGameMessage(15);
    }

    @Override
    public void onItemClick(View view, final int position) {
        ChatMsgDM message = presenter.getMessage(position);
        if (message.isAudio()) {
            // A tap on an audio message does nothing while the recorder is busy.
            if (AudioRecorderHolder.getInstance().isBusy())
                return;
            playAudio(position, view);
        } else if (message.isImage()) {
            previewImage(position);
        }
    }

    public final void previewImage(final int position) {
        // The input is hidden first so the preview does not open over a raised keyboard or panel.
        if (chatInput!=null){
            chatInput.hideInput();
        }
        ChatMsgDM message = presenter.getMessage(position);
        // If the tapped message is null, the current time is used as the time bound for the image
        // query instead of the message's own creation time.
        long createdAt = System.currentTimeMillis();
        if (message != null)
            createdAt = message.getCreated_at();
        final List<ChatMsgDM> imageMessages = presenter.getImageMessages(createdAt);
        MLog.i("mirel", "图片数量:" + imageMessages.size());
        final List<LocalMedia> selectList = new ArrayList<>();
        int previewPosition = 0;
        // previewPosition stays 0 when the tapped message is not in the image list, so the preview
        // opens at the first image.
        for (int i = 0; i < imageMessages.size(); i++) {
            // Each image message is matched to the tapped message by id. If several ids match, the
            // last match sets the start index.
            if (imageMessages.get(i).getId() == presenter.getMessage(position).getId()) {
                previewPosition = i;
            }
            LocalMedia localMedia = new LocalMedia();
            localMedia.setMimeType("image/jpeg");
            // The large remote URL is preferred. When it is empty, the local file path is used,
            // for example an image that was just sent and has no upload URL yet.
            if (!TextUtils.isEmpty(imageMessages.get(i).getImage().getBig_url()))
                localMedia.setPath(imageMessages.get(i).getImage().getBig_url());
            else
                localMedia.setPath(imageMessages.get(i).getImage().getLocal_url());
            MLog.i("mirel", "url:" + imageMessages.get(i).getImage().getBig_url());
            selectList.add(localMedia);
        }
        PictureSelectUtil.preview(previewPosition, selectList);
    }

    public final void playAudio(int position, View view) {


    }

    /**
     * item更新
     * param position 下标
     */
    @Override
    public void onItemChanged(int position) {
        // Calls that arrive before onAfterCreate creates the adapter are dropped.
        if (null != adapter) {
            adapter.notifyItemChanged(position);
        }
    }

    public void openCamera() {
        if (AudioRecorderHolder.getInstance().isBusy())
            return;
        // The "image" typing status goes out before the camera opens. The photo returns under
        // PictureSelectUtil.REQUEST_CAMERA.
        presenter.sendInputStatus("image");
        PictureSelectUtil.openCamera();
    }

    public boolean isAtBottom() {
        // canScrollVertically(1) is false when there is no content below the visible area, which
        // means the list is at its end.
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * Nulling chatInput makes the later null checks in clearInput, previewImage and
     * dispatchTouchEvent skip the released input.
     */
    public final void release() {
        if (null != chatInput) {
            chatInput.unbindListeners();
            chatInput.setCallback(null);
            chatInput = null;
        }
    }

    @Override
    public void scrollToBottom() {
        // Passing false, false means the refresh waits for layout and scrolls only if the list is
        // already at or near its end.
        refreshData(false, false);
    }

    public void scrollToLatest() {
        // The first scroll lays out the last item so that findViewByPosition can return it. The
        // second scroll offsets it by the list height minus the item height, which puts the item's
        // bottom edge at the list's bottom. For example, a 1000 px list and a 200 px item give an
        // offset of 800.
        int lastIndex = presenter.getMessages().size() - 1;
        scrollLayoutManager.scrollToPositionWithOffset(lastIndex, 0);
        View target = scrollLayoutManager.findViewByPosition(lastIndex);
        MLog.i("mirel", "target:" + target + " position:" + lastIndex);
        if (target != null) {
            scrollLayoutManager.scrollToPositionWithOffset(lastIndex, recyclerView.getMeasuredHeight() - target.getMeasuredHeight());
        }
    }

    @Override
    public void refreshData(final boolean wasAtBottom, boolean isSelf) {
        if (recyclerView == null) {
            return;
        }
        // A refresh caused by the user's own message runs at once. Other refreshes wait until the
        // list has finished layout, so the position checks read settled views.
        if (isSelf) {
            refreshAndScroll(wasAtBottom);
        } else {
            LayoutHelper.runAfterLayout(recyclerView, new Runnable() {
                @Override
                public void run() {
                    refreshAndScroll(wasAtBottom);
                }
            });
        }
    }

    public void scheduleScrollToBottom() {
        // The Handler binds to the calling thread's looper. The 200 ms delay gives a keyboard or
        // panel time to resize the list before scrolling.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 200);
    }

    public final void refreshAndScroll(boolean wasAtBottom) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null)
            return;
        // The third test counts as near the end any state where one of the last two items is
        // visible. With 20 messages, last visible index 18 is greater than 17 and scrolls; index
        // 17 does not.
        if (wasAtBottom
                || this.isAtBottom()
                || layoutManager.findLastVisibleItemPosition() > presenter.getMessages().size() - 3) {
            scrollToLatest();
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.cmm_system_chat_widget);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down is active. It loads older messages through onRefresh.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        chatInput = findViewById(R.id.chat_input);
        recyclerView = findViewById(R.id.recyclerview);
        scrollLayoutManager = new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(scrollLayoutManager);
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    // Scrolls again when the list's height changes.
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a height change reschedules the scroll, for example when the keyboard shrinks
            // the list. Width or position changes alone do not.
            if (bottom - top != oldBottom - oldTop) {
                scheduleScrollToBottom();
            }
        }
    };

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String param = getParamStr();
        // Without a parameter there is no user id, so the screen closes before any presenter
        // setup.
        if (TextUtils.isEmpty(param)) {
            finish();
            return;
        }
        // Integer.parseInt throws NumberFormatException on a non-numeric parameter.
        presenter.setUserId(Integer.parseInt(param));

        adapter = new SystemChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        chatInput.setMoreMenu(presenter.getMoreMenus(), functionListener);
        // The input bar stays visible only when the parameter is exactly "2". Every other user id
        // gets a read-only list.
        if (!TextUtils.equals(2+"", param)) {
            setVisibility(chatInput, GONE);
        }
        presenter.loadChatInfo();
        presenter.loadMessages(true);

    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The callback is registered under the SERVICE key, and onDestroy unregisters the same
        // key.
        VoiceManager.Companion.getInstance().register(VoiceSourceType.SERVICE.getValue(), new VoiceCallback() {
            @Override
            public void onRecordStart() {
                presenter.sendInputStatus("audio");
            }

            @Override
            public void onRecordCancel(String filePath) {
                presenter.cancelInputStatus("audio");
            }

            @Override
            public void onRecordError(String message, VoiceErrorCode voiceErrorCode) {
                MLog.i("mirel", "录音失败 ：VoiceRecordError = " + voiceErrorCode.name());
                // Other recording errors are only logged and show nothing to the user.
                if (voiceErrorCode == VoiceErrorCode.TOO_SHORT) {
                    // For a too-short recording the message is shown as the toast text.
                    showToast(message);
                }
            }

            @Override
            public void onRecordFinished(String filePath, long duration) {
                MLog.i("mirel", "录音完成");
                // The "audio" typing status is cleared before the recording is sent, as it is on
                // cancel.
                presenter.cancelInputStatus("audio");
                presenter.sendAudio(filePath, duration);
            }
        });
        chatInput.setAudioFromType(VoiceSourceType.SERVICE);
        chatInput.setCallback(this.chatInputListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_top_left) {
            finish();
        }
    }

    public ChatInput2.InputCallback chatInputListener = new ChatInput2.InputCallback() {
        @Override
        public void onSend(int barrageSwitch, String content, String quoteJson) {
            // While the network is busy the text is not sent. This method does not clear the
            // input.
            if (NetworkMonitor.isNetworkBusy())
                return;
            presenter.sendText(content); // 发送文本
        }

        @Override
        public void onPanelShown(View panel) {
            if (panel.getId() == R.id.el_emoticon_panel) {
                presenter.sendInputStatus("text");
            }
            if (null != scrollLayoutManager) {
                // List scrolling stays disabled while a panel is open. onPanelHidden turns it back
                // on after 200 ms.
                scrollLayoutManager.setScrollEnabled(false);
            }
            scheduleScrollToBottom();
        }

        @Override
        public void onTextChanged(CharSequence s) {
            // Typing status is sent at most once every 5 seconds. With lastSendTime 100, a change
            // at 104 sends nothing; a change at 105 sends and stores 105.
            if (((System.currentTimeMillis() / 1000) - lastSendTime) >= 5) {
                lastSendTime = System.currentTimeMillis() / 1000;
                presenter.sendInputStatus("text");
            }
        }

        @Override
        public void onPanelHidden() {
            // The delay matches scheduleScrollToBottom, so scrolling is re-enabled after the panel
            // has collapsed.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != scrollLayoutManager) {
                        scrollLayoutManager.setScrollEnabled(true);
                    }
                }
            }, 200);
        }

        @Override
        public void onKeyboardShown() {
            // Each keyboard opening sends a "text" status without the 5-second throttle used in
            // onTextChanged.
            presenter.sendInputStatus("text");
            if (null != scrollLayoutManager) {
                scrollLayoutManager.setScrollEnabled(false);
            }
            scheduleScrollToBottom();
        }

        @Override
        public void onAssistantClick() {}

        @Override
        public void onEmoticonSelected(EmoticonImage image) {}

        @Override
        public void onKeyboardHidden() {}

        @Override
        public void onAttached() {}

        @Override
        public void onCommonWordsClick() {}

        @Override
        public void onReplyAction() {}

        @Override
        public void onQuickReplyClick(QuickReply reply) {}

        @Override
        public void onPanelItemClick(View view) {}

    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (chatInput != null) {
            // chatInput sees every touch on the widget before normal dispatch. The touch still
            // reaches child views, and the return value comes from the superclass.
            chatInput.handleTouchOutside(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        // The voice callback is removed before the base teardown, and the input is released after
        // it.
        VoiceManager.Companion.getInstance().unregister(VoiceSourceType.SERVICE.getValue());
        super.onDestroy();
        release();
    }

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        // Pull-down loads older messages. requestDataFinish then stops the refresh indicator.
        presenter.loadMoreMessages();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // finishRefresh ends the pull-down animation started by onRefresh.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showRedPacket(RedPacket packet, int position) {}

    @Override
    public void showInterAction(InterAction action) {}

    @Override
    public void showChatInfo(Chat chat) {}

    @Override
    public void refreshTitle() {}

    @Override
    public void refreshMenu() {}

    @Override
    public void updateCount(int count) {
        // This and the other non-empty view callbacks below hand the widget to the shared
        // SystemChatViewDefaults helpers. The empty overrides ignore those events on this screen.
        SystemChatViewDefaults.updateCount(this, count);
    }

    @Override
    public void updateRedPacketProgress(RedPacketProgress progress) {
        SystemChatViewDefaults.updateRedPacketProgress(this, progress);
    }

    @Override
    public void showAbilities(AbilitiesP abilities, boolean show) {}

    @Override
    public void updateUser(User user) {}

    @Override
    public void addMessage(ChatMsgDM message) {
        SystemChatViewDefaults.addMessage(this, message);
    }

    @Override
    public void showBanners(List<Banner> banners) {}

    @Override
    public void showTip(String tip) {
        SystemChatViewDefaults.showTip(this, tip);
    }

    @Override
    public void getQuickRepliesSuccess() {
        SystemChatViewDefaults.getQuickRepliesSuccess(this);
    }

    @Override
    public void removeItem(int position) {}

    @Override
    public void updateUserStatus(User user) {}

    @Override
    public void onItemRangeChanged(int start, int count) {}

    @Override
    public void updateOnlineStatus(boolean online) {
        SystemChatViewDefaults.updateOnlineStatus(this, online);
    }

    @Override
    public void onMessagesCleared() {}

    @Override
    public void showLoveTree(LoveTree tree) {
        SystemChatViewDefaults.showLoveTree(this, tree);
    }

    @Override
    public void updateMessage(ChatMsgDM message) {
        SystemChatViewDefaults.updateMessage(this, message);
    }

    @Override
    public void updateFollowState(boolean followed) {
        SystemChatViewDefaults.updateFollowState(this, followed);
    }

}
