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
 * A chat screen as its presenter drives it: the partner, the messages and what goes with them.
 * refreshData: wasAtBottom keeps the list at the newest message, isSelf refreshes at once instead
 * of after the next layout.
 */
public interface SystemChatView extends IView {
    void showUserInfo(User user);

    void clearInput();

    void onItemClick(View view, int position);

    void onItemChanged(int position);

    void scrollToBottom();

    void refreshData(boolean wasAtBottom, boolean isSelf);

    void showRedPacket(RedPacket packet, int position);

    void showInterAction(InterAction action);

    void showChatInfo(Chat chat);

    void refreshTitle();

    void refreshMenu();

    void updateCount(int count);

    void updateRedPacketProgress(RedPacketProgress progress);

    void showAbilities(AbilitiesP abilities, boolean show);

    void updateUser(User user);

    void addMessage(ChatMsgDM message);

    void showBanners(List<Banner> banners);

    void showTip(String tip);

    void getQuickRepliesSuccess();

    void removeItem(int position);

    void updateUserStatus(User user);

    void onItemRangeChanged(int start, int count);

    void updateOnlineStatus(boolean online);

    void onMessagesCleared();

    void showLoveTree(LoveTree tree);

    void updateMessage(ChatMsgDM message);

    void updateFollowState(boolean followed);
}
