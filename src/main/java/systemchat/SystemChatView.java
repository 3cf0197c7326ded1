/*
 * Lists everything the chat presenter tells its screen. Each default method only delegates to
 * SystemChatViewDefaults, so a screen overrides just the ones it shows.
 */
package systemchat;

import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RedPacketProgress;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.view.IView;

/**
 * A chat screen as its presenter drives it: the partner, the messages and what goes with them;
 * what a screen may leave out does what SystemChatViewDefaults does.
 * refreshData: wasAtBottom keeps the list at the newest message, isSelf refreshes at once instead
 * of after the next layout.
 */
public interface SystemChatView extends IView {
    void showUserInfo(User user);

    void clearInput();

    /**
     * SystemChatAdapter calls this with the tapped view and the row's position at tap time.
     */
    void onItemClick(View view, int position);

    void onItemChanged(int position);

    void scrollToBottom();

    void refreshData(boolean wasAtBottom, boolean isSelf);

    void showRedPacket(RedPacket packet, int position);

    void showInterAction(InterAction action);

    void showChatInfo(Chat chat);

    void refreshTitle();

    void refreshMenu();

    /**
     * Does nothing by default.
     */
    default void updateCount(int count) {
        SystemChatViewDefaults.updateCount(this, count);
    }

    default void updateRedPacketProgress(RedPacketProgress progress) {
        SystemChatViewDefaults.updateRedPacketProgress(this, progress);
    }

    void showAbilities(AbilitiesP abilities, boolean show);

    void updateUser(User user);

    void addMessage(ChatMsgDM message);

    void showBanners(List<Banner> banners);

    /**
     * Toasts the tip by default.
     */
    default void showTip(String tip) {
        SystemChatViewDefaults.showTip(this, tip);
    }

    default void getQuickRepliesSuccess() {
        SystemChatViewDefaults.getQuickRepliesSuccess(this);
    }

    void removeItem(int position);

    void updateUserStatus(User user);

    void onItemRangeChanged(int start, int count);

    default void updateOnlineStatus(boolean online) {
        SystemChatViewDefaults.updateOnlineStatus(this, online);
    }

    void onMessagesCleared();

    default void showLoveTree(LoveTree tree) {
        SystemChatViewDefaults.showLoveTree(this, tree);
    }

    /**
     * By default refreshes at once without keeping the list at the bottom, that is
     * refreshData(false, true).
     */
    default void updateMessage(ChatMsgDM message) {
        SystemChatViewDefaults.updateMessage(this, message);
    }

    /**
     * Does nothing by default, like the online status, love tree and quick replies defaults above.
     */
    default void updateFollowState(boolean followed) {
        SystemChatViewDefaults.updateFollowState(this, followed);
    }
}
