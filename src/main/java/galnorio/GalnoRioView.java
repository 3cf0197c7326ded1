/*
 * Declares the callbacks the family chat screen implements. They cover the chat list (loading,
 * inserting a run of chats at a position, appending, refreshing, updating one row and scrolling to
 * the bottom), sending and its outcome, recalls and mention tips. They also cover a top chat,
 * banners, the family, and the member and user dialogs, as well as sign-in, disbanding, red
 * packets, air drops, televisions, the voice room and calls.
 */
package galnorio;

import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.view.IView;

/**
 * The family chat screen, as its presenter drives it.
 */
public interface GalnoRioView extends IView {
    void showToast(int resId);

    void showProgress(int resId, boolean cancelable, boolean cancelOnTouch);

    void onChatsLoaded(boolean empty, boolean first);

    /**
     * Gives a position and a count, whereas addChats hands over the chats themselves.
     */
    void insertChats(int position, int count);

    void addChats(List<Chat> chats);

    void onChatsReceived();

    void refreshChats();

    void updateChatItem(int position);

    void scrollToBottom();

    void onSendChat(Chat chat);

    void onSendSuccess(Chat chat);

    void onSendFail();

    void onChatRecalled(boolean empty);

    /**
     * Takes the position first and the view second, the reverse of
     * GalnoRioAdapter.ChatLongClickListener.onChatLongClick.
     */
    void onChatItemClick(int position, View view);

    void showMentionTip();

    void hideMentionTip();

    void showTopChat(Chat chat);

    void showBanners(List<Banner> banners);

    void showFamily(Family family);

    void showMemberDialog(User user);

    void showUserDialog(User user);

    void showUserInfo(User user);

    void showTipDialog(int id, String content, String hint);

    void updateMemberGroup(MemberGroup member);

    void onSignInSuccess(Family family);

    void onFamilyDisbanded();

    void showRedPacket(RedPacket redPacket);

    void onRedPacketOpened(RedPacket redPacket, int position);

    void showAirDrop(AirDropActivities activities);

    void showAirDropResult(AirDrop airDrop);

    void showTelevision(Televisions televisions);

    void showChatMessage(ChatMsgDM chat);

    void updateVoiceRoom(FamilyVoiceRoomP voiceRoom, AgoraDialog dialog);

    void onEnterVoiceRoom(FamilyVoiceRoomP voiceRoom);

    void onAcceptCall();

    void startCall(AgoraDialog dialog);

    void openCallRoom(AgoraDialog dialog);

    void dismissCallDialog();
}
