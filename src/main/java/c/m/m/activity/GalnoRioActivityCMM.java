/*
 * The family group chat, driven by GalnoRioPresenter, which owns the message list, its lock, the
 * pending batch and the voice room state. onCreateContent builds the views and the input's
 * more-menu from the presenter's extensions. addViewAction wires pull-to-refresh, sign-in, the
 * voice room, the mention tip, the pinned message, the airdrop strip and voice recording.
 * onAfterCreate then hands the presenter the family and the current voice room id. Pushed and sent
 * chats join the list in addChats on the main thread, under the presenter's lock. While the screen
 * exists, UserSession's galnoRioOpen is true, and onDestroy clears it and releases what was
 * registered.
 */
package c.m.m.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.dialog.MessageDialog;
import com.app.dialog.TipDialog;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;
import com.app.util.PictureSelectUtil;
import com.app.util.PopupTipList;
import com.braletia.chatinput.ChatInput2;
import com.bravatro.kiwi.view.TopMessageView;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.ServiceLocator;
import app.ui.sendvoice.VoiceErrorCode;
import app.ui.sendvoice.VoiceSourceType;
import bzq.vnui.pccnth.R;
import chatadapter.MoreMenuAdapter;
import galnorio.GalnoRioAdapter;
import galnorio.GalnoRioPresenter;
import galnorio.GalnoRioView;
import keyboard.ExtensionItem;
import listener.ClickListener;
import listener.ConfirmListener;
import moremenu.MoreMenuItem;
import popup.UserRedPacketDialog;
import popupmenu.TipMenuItem;
import session.UserSession;
import t.fasdf.dasd.asd.adfsfasdf.airdropview.AirDropView;
import voice.VoiceCallback;
import voice.VoiceManager;
import voiceroom.VoiceRoomManager;

/**
 * The family chat, opened with the family: its messages (older pages on pulling down, pushed ones
 * in batches), the input bar's family layout, the pinned chat, the airdrop strip, the family voice
 * room, sign-in and the members' admin actions. The presenter drives it.
 */
public class GalnoRioActivityCMM extends BaseActivity implements GalnoRioView {
    /**
     * Request code for the gallery picker, handled in onActivityResult together with the camera's
     * request code.
     */
    private static final int SELECT_IMAGE = 15;
    private GalnoRioPresenter presenter;
    private RecyclerView recyclerView;
    private GalnoRioAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ChatInput2 chatInput;
    private TopMessageView topMessageView;
    private AirDropView airDropView;
    private TextView voiceRoomView;
    /** The members picked with "@", by id, with their names. */
    private final Map<Integer, String> mentions = new LinkedHashMap<>();
    /**
     * Set when a voice room switch starts. The next updateVoiceRoom call consumes it by entering
     * the family's room.
     */
    private boolean switching;

    @Override
    public GalnoRioPresenter getPresenter() {
        if (presenter == null) {
            presenter = new GalnoRioPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Raised for the screen's lifetime and lowered again in onDestroy.
        UserSession.getInstance().galnoRioOpen = true;
        setContentView(R.layout.activity_galno_rio);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down is enabled, and it loads older pages. New messages arrive through the
        // batches instead.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads its items from the presenter. A long press opens the message menu for
        // that position.
        adapter = new GalnoRioAdapter(presenter, new GalnoRioAdapter.ChatLongClickListener() {
            @Override
            public void onChatLongClick(View view, int position) {
                showChatMenu(view, position);
            }
        });
        recyclerView.setAdapter(adapter);
        chatInput = findViewById(R.id.chat_input);
        topMessageView = findViewById(R.id.top_message);
        airDropView = findViewById(R.id.airdrop_view);
        voiceRoomView = findViewById(R.id.tv_voice_room);
        List<MoreMenuItem> menus = new ArrayList<>();
        // Each extension's key becomes the menu type that onExtensionClick receives.
        for (ExtensionItem item : presenter.getExtensions()) {
            menus.add(new MoreMenuItem(item.key, getString(item.text), item.icon));
        }
        chatInput.setMoreMenu(menus, new MoreMenuAdapter.MenuClickListener() {
            @Override
            public void onMenuClick(String type) {
                onExtensionClick(type);
            }
        });
    }

    @Override
    public void addViewAction() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh animation is ended in requestDataFinish.
                presenter.loadMoreChats();
            }
        });
        setViewOnClick(R.id.tv_sign_in, new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                presenter.signIn();
            }
        });
        setViewOnClick(R.id.tv_voice_room, new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                onVoiceRoomClick();
            }
        });
        setViewOnClick(R.id.tv_mention_tip, new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                // Clamped at 0 so that a negative position goes to the top instead of an invalid
                // index. For example, -1 scrolls to 0. The tip is hidden either way.
                recyclerView.scrollToPosition(Math.max(presenter.getFirstMentionPosition(), 0));
                hideMentionTip();
            }
        });
        topMessageView.setMenuListenerHolder(new TopMessageView.MenuListenerHolder("family", 0, new TopMessageView.MenuItemListener() {
            @Override
            public void onMenuItemClick(String command, Chat chat) {
                // The index comes from indexOf on the presenter's list. It is -1 if the pinned
                // chat is not among the loaded messages.
                presenter.onChatMenuClick(command, chat, presenter.getChatMessages().indexOf(chat));
            }
        }));
        airDropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                airDropView.onReceiveClick();
            }
        });
        airDropView.setCallback(new AirDropView.AirDropCallback() {
            @Override
            public void onAirdropReceived(String scene, String id, String level) {
            }

            @Override
            public void onAirdropAvailable(AirDropActivities activities) {
                // Available airdrop activities are claimed through the presenter, and the result
                // comes back in showAirDropResult.
                presenter.claimAirDrop(activities);
            }

            @Override
            public void onDialogDismissed() {
            }

            @Override
            public void onCountdownFinished() {
                // When the countdown ends, the airdrop state is reloaded.
                presenter.loadAirDrop();
            }
        });
        // The callback is registered under the FAMILY source value, and the same value unregisters
        // it in onDestroy. Only finished recordings are sent, with their duration. Cancelled and
        // failed recordings do nothing here.
        VoiceManager.Companion.getInstance().register(VoiceSourceType.FAMILY.getValue(), new VoiceCallback() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordCancel(String filePath) {
            }

            @Override
            public void onRecordError(String filePath, VoiceErrorCode voiceErrorCode) {
            }

            @Override
            public void onRecordFinished(String filePath, long duration) {
                presenter.sendAudio(filePath, duration);
            }
        });
        chatInput.setAudioFromType(VoiceSourceType.FAMILY);
        // inputCallback is a field initializer, so it already exists when addViewAction runs.
        chatInput.setCallback(inputCallback);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        Family family = (Family) getParam();
        // The room the user is in right now is recorded before the family is set. onVoiceRoomClick
        // compares it with the family's room.
        presenter.setCurrentRoomId(VoiceRoomManager.getController().getRoomId());
        presenter.setFamily(family);
        airDropView.setScene(AirDropView.FAMILY);
        // The airdrop strip is scoped to the family scene and this family's id.
        airDropView.setSceneId(presenter.getFamilyIdText());
        presenter.loadAirDrop();
        topMessageView.show();
    }

    private final ChatInput2.InputCallback inputCallback = new ChatInput2.InputCallback() {
        @Override
        public void onSend(int barrageSwitch, String message, String quoteJson) {
            // The names picked with "@" that are still in the text are the ones mentioned.
            StringBuilder ids = new StringBuilder();
            // Mentions are matched by text. With picks {7:"Ann", 9:"Bo"} and the message "hi
            // @Ann", ids becomes "7". If both names remain, it becomes "7,9", in pick order.
            for (Map.Entry<Integer, String> mention : mentions.entrySet()) {
                if (message.contains("@" + mention.getValue())) {
                    ids.append(ids.length() == 0 ? "" : ",").append(mention.getKey());
                }
            }
            // Cleared after every send, so picks never carry over into the next message.
            mentions.clear();
            // With the switch on, the chat is pinned.
            presenter.sendText(message, barrageSwitch, ids.toString());
        }

        @Override
        public void onEmoticonSelected(EmoticonImage bean) {
            presenter.sendEmoticon(bean);
        }

        @Override
        public void onTextChanged(CharSequence s) {
        }

        @Override
        public void onPanelShown(View panelView) {
            // The latest message is kept in view when the panel or the keyboard takes space.
            scrollToBottom();
        }

        @Override
        public void onPanelItemClick(View view) {
        }

        @Override
        public void onPanelHidden() {
        }

        @Override
        public void onKeyboardHidden() {
        }

        @Override
        public void onKeyboardShown() {
            scrollToBottom();
        }

        @Override
        public void onAttached() {
        }

        @Override
        public void onAssistantClick() {
        }

        @Override
        public void onCommonWordsClick() {
        }

        @Override
        public void onReplyAction() {
        }

        @Override
        public void onQuickReplyClick(QuickReply bean) {
        }
    };

    /**
     * The types are the extension keys from onCreateContent, and any other type is ignored. Dice
     * and finger-guessing games are sent as system messages with their own paths.
     */
    private void onExtensionClick(String type) {
        if (TextUtils.equals(type, "image")) {
            PictureSelectUtil.selectImage(9, false, false, true, SELECT_IMAGE);
        } else if (TextUtils.equals(type, "camera")) {
            PictureSelectUtil.openCamera();
        } else if (TextUtils.equals(type, "dice")) {
            presenter.sendSystemMessage("game/dice");
        } else if (TextUtils.equals(type, "guessing_game")) {
            presenter.sendSystemMessage("game/finger");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and cancelled camera shots are dropped.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Gallery picks and camera shots both end in sendImages, with the whole list.
        if (requestCode == SELECT_IMAGE || requestCode == PictureSelectUtil.REQUEST_CAMERA) {
            List<LocalMedia> media = PictureSelectUtil.getSelectResult(data);
            if (media != null && !media.isEmpty()) {
                presenter.sendImages(media);
            }
        }
    }

    /**
     * Recall for one's own message, copy for text, delete, and report for another's.
     */
    private void showChatMenu(View view, final int position) {
        // No menu is shown for a position the presenter has no chat for.
        final Chat chat = presenter.getChatAt(position);
        if (chat == null) {
            return;
        }
        final List<TipMenuItem> items = new ArrayList<>();
        if (chat.isSelfSend()) {
            items.add(new TipMenuItem("recall", getString(R.string.recall)));
        }
        if (chat.isText()) {
            items.add(new TipMenuItem("copy", getString(R.string.copy)));
        }
        // Delete is always offered. For example, one's own text gives recall, copy, delete, and
        // another's image gives delete, report.
        items.add(new TipMenuItem("delete", "删除"));
        if (!chat.isSelfSend()) {
            items.add(new TipMenuItem("report", getString(R.string.report)));
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup is placed at the pressed view's screen position.
        new PopupTipList(this).showPopupListWindow(view, location[0], location[1], new PopupTipList.PopupListListener() {
            @Override
            public List<TipMenuItem> getTipMenuList() {
                return items;
            }

            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int index, String commandId) {
                // Every choice goes to the presenter. After a delete, the list is also redrawn,
                // since it has changed.
                presenter.onChatMenuClick(commandId, chat, position);
                if (TextUtils.equals(commandId, "delete")) {
                    refreshChats();
                }
            }

            @Override
            public void onPopupListDismiss() {
            }
        });
    }

    /**
     * In the room: leave it. In another room: switch to the family's, then enter. Else enter.
     */
    private void onVoiceRoomClick() {
        // For example, in room 5 with a family room of 8, a switch starts. In no room, or already
        // in room 8, enterVoiceRoom is called.
        Family family = presenter.getCurrentFamily();
        if (presenter.isInVoiceRoom()) {
            presenter.leaveVoiceRoom();
            // Leaving clears the stored room data and resets the button label.
            presenter.setVoiceRoomP(null);
            updateVoiceRoom(null, null);
        } else if (presenter.voiceRoomId > 0 && presenter.voiceRoomId != family.getVoice_room_id()) {
            // Set before the switch so that the following updateVoiceRoom enters the family's
            // room.
            switching = true;
            presenter.switchVoiceRoom(family.getVoice_room_id());
        } else {
            presenter.enterVoiceRoom();
        }
    }

    @Override
    public void showToast(int resId) {
        // The resource-id variants turn the id into a string. The cancel flags in showProgress are
        // not used.
        showToast(getString(resId));
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean cancelOnTouch) {
        showProgress(getString(resId));
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
        // This also ends a pull-to-refresh started in onRefresh.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onChatsLoaded(boolean empty, boolean first) {
        // A full redraw followed by a jump to the newest message. Neither flag is read.
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void insertChats(int position, int count) {
        // Older pages are inserted at the given position without scrolling, so the view keeps its
        // place.
        adapter.notifyItemRangeInserted(position, count);
    }

    /**
     * The pushed and sent chats that waited join the list, on the main thread.
     */
    @Override
    public void addChats(final List<Chat> chats) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With the lock held, the append and the clearing of the pending batch form one
                // step for any presenter code that takes the same lock.
                presenter.getChatLock().lock();
                presenter.getChatMessages().addAll(chats);
                presenter.clearPending();
                presenter.getChatLock().unlock();
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    /**
     * Pushed chats wait for the next batch, 1.5 seconds on.
     */
    @Override
    public void onChatsReceived() {
        // The delay is posted on the list view, so the re-enable runs on the main thread after
        // 1500 ms. Each call schedules its own delay.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.setRefreshEnabled(true);
            }
        }, 1500);
    }

    @Override
    public void refreshChats() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateChatItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void scrollToBottom() {
        // An empty list is skipped, because position count - 1 would be -1.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * A sent chat joins the list with the next batch.
     */
    @Override
    public void onSendChat(Chat chat) {
        // Nothing is inserted here. The sent chat is added by the batch this schedules.
        onChatsReceived();
    }

    /**
     * A game or a pinned chat joins the list once sent, with the next batch.
     */
    @Override
    public void onSendSuccess(Chat chat) {
        // A redraw for the send state, and then the batch is scheduled as for pushed chats.
        adapter.notifyDataSetChanged();
        onChatsReceived();
    }

    @Override
    public void onSendFail() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChatRecalled(boolean empty) {
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed message is sent again; a red packet is opened.
     */
    @Override
    public void onChatItemClick(int position, View view) {
        Chat chat = presenter.getChatAt(position);
        if (chat == null) {
            return;
        }
        // Status -1 marks a failed send, which is resent at the same position. Red packets are
        // opened. Any other tap does nothing.
        if (chat.getStatus() == -1) {
            presenter.resendChat(position);
        } else if (chat.isRedPacket()) {
            presenter.openRedPacket(position);
        }
    }

    @Override
    public void showMentionTip() {
        setVisibility(R.id.tv_mention_tip, View.VISIBLE);
    }

    @Override
    public void hideMentionTip() {
        setVisibility(R.id.tv_mention_tip, View.GONE);
    }

    @Override
    public void showTopChat(Chat chat) {
        topMessageView.setData(chat);
        // Null hides the view. A non-null chat does not change visibility here.
        if (chat == null) {
            topMessageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBanners(List<Banner> banners) {
    }

    /**
     * The family's name; sign-in until signed in; the voice room where the family has one; the
     * patriarch may disband it.
     */
    @Override
    public void showFamily(Family family) {
        setTitle(family.getName());
        setVisibility(R.id.tv_sign_in, family.isSign_in() ? View.GONE : View.VISIBLE);
        setVisibility(R.id.tv_voice_room, family.isIs_support_voice_room() ? View.VISIBLE : View.GONE);
        // This resets the voice room label. It also consumes a pending switch, if there is one.
        updateVoiceRoom(null, null);
        if (TextUtils.equals(family.getRole(), "patriarch")) {
            // Only the patriarch gets the disband action, behind a confirmation dialog. A
            // disbanded family closes the screen in onFamilyDisbanded.
            setRightText("解散家族", new ClickListener() {
                @Override
                public void onNormalClick(View view) {
                    MessageDialog dialog = new MessageDialog(GalnoRioActivityCMM.this, "确定解散家族吗？");
                    dialog.setConfirmListener(new ConfirmListener() {
                        @Override
                        public void confirm(android.app.Dialog dialog) {
                            presenter.disbandFamily();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * "@" the member; the patriarch and elders also set the member's role, ban or remove them.
     */
    @Override
    public void showMemberDialog(final User user) {
        Family family = presenter.getCurrentFamily();
        // Patriarchs and elders get the admin actions. By index: 0 mentions, 1 toggles elder, 2
        // bans, 3 removes. Others get index 0 only.
        final boolean admin = TextUtils.equals(family.getRole(), "patriarch") || TextUtils.equals(family.getRole(), "elder");
        String[] actions = admin ? new String[]{"@TA", user.isElder() ? "取消长老" : "设为长老", "禁言", "移出家族"} : new String[]{"@TA"};
        new AlertDialog.Builder(this).setTitle(user.getNickname()).setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The id and nickname are stored, and "@nickname " is appended to the input,
                    // so that onSend can find the name and report the id.
                    mentions.put(user.getId(), user.getNickname());
                    chatInput.setContent(chatInput.getEtContent().getText() + "@" + user.getNickname() + " ");
                } else if (which == 1) {
                    // 1 makes the member an elder, and 0 takes the role away, depending on their
                    // current state.
                    presenter.updateMemberPermission(user.getId(), user.isElder() ? 0 : 1);
                } else if (which == 2) {
                    presenter.banMember(user.getId());
                } else {
                    presenter.removeMember(user.getId());
                }
            }
        }).show();
    }

    @Override
    public void showUserDialog(User user) {
        ServiceLocator.getFunctionRouter().openUserDetailById(user.getId());
    }

    @Override
    public void showUserInfo(User user) {
        ServiceLocator.getFunctionRouter().openUserDetailById(user.getId());
    }

    @Override
    public void showTipDialog(int id, String content, String hint) {
        new TipDialog(this, hint, content).show();
    }

    @Override
    public void updateMemberGroup(MemberGroup member) {
        // Any member change reloads the family info from the presenter.
        presenter.refreshFamilyInfo();
    }

    @Override
    public void onSignInSuccess(Family family) {
        setVisibility(R.id.tv_sign_in, View.GONE);
    }

    @Override
    public void onFamilyDisbanded() {
        finish();
    }

    @Override
    public void showRedPacket(RedPacket redPacket) {
        new UserRedPacketDialog(this, redPacket).show();
    }

    @Override
    public void onRedPacketOpened(RedPacket redPacket, int position) {
        // The tip dialog shows the opened packet's status text with its description.
        new TipDialog(this, redPacket.getStatus_text(), redPacket.getDescription()).show();
    }

    @Override
    public void showAirDrop(AirDropActivities activities) {
        // The activities are both stored on the strip and used to redraw it.
        airDropView.setActivities(activities);
        airDropView.updateAirDrop(activities);
    }

    @Override
    public void showAirDropResult(AirDrop airDrop) {
        airDropView.showGiftResult(airDrop);
    }

    @Override
    public void showTelevision(Televisions televisions) {
    }

    @Override
    public void showChatMessage(ChatMsgDM chat) {
    }

    /**
     * After a switch the family's room is entered.
     */
    @Override
    public void updateVoiceRoom(FamilyVoiceRoomP voiceRoom, AgoraDialog dialog) {
        // The label follows the presenter's room state. The arguments are not read.
        voiceRoomView.setText(presenter.isInVoiceRoom() ? "离开语音房" : "进入语音房");
        if (switching) {
            switching = false;
            presenter.enterVoiceRoom();
        }
    }

    @Override
    public void onEnterVoiceRoom(FamilyVoiceRoomP voiceRoom) {
        // The audio starts before the label is updated.
        VoiceRoomManager.getController().startVoice();
        updateVoiceRoom(voiceRoom, null);
    }

    @Override
    public void onAcceptCall() {
    }

    @Override
    public void startCall(AgoraDialog dialog) {
    }

    @Override
    public void openCallRoom(AgoraDialog dialog) {
    }

    @Override
    public void dismissCallDialog() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        // The presenter gets the paused state after its own onPause and onResume hooks have run.
        presenter.setPaused(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        presenter.setPaused(false);
    }

    @Override
    protected void onDestroy() {
        // The session flag is cleared and the last chat time saved before the voice callback is
        // unregistered, the views released and the superclass torn down.
        UserSession.getInstance().galnoRioOpen = false;
        presenter.saveLastChatTime();
        VoiceManager.Companion.getInstance().unregister(VoiceSourceType.FAMILY.getValue());
        topMessageView.release();
        airDropView.release();
        super.onDestroy();
    }
}
