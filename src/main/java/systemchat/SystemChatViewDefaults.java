package systemchat;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.RedPacketProgress;

/**
 * What a chat screen does by default: a new message of its own shows at once at the bottom, a
 * changed one is redrawn, a tip is toasted; counts, the red packet's progress, the online and
 * follow states, the quick replies and the love tree are not shown.
 */
public final class SystemChatViewDefaults {

    /**
     * refreshData(true, true): keeps the newest message in sight and refreshes now, not after the
     * next layout.
     */
    public static void addMessage(SystemChatView view, ChatMsgDM message) {
        view.refreshData(true, true);
    }

    /**
     * false keeps the scroll where it is while the changed message is redrawn.
     */
    public static void updateMessage(SystemChatView view, ChatMsgDM message) {
        view.refreshData(false, true);
    }

    public static void showTip(SystemChatView view, String tip) {
        view.showToast(tip);
    }

    /**
     * Empty on purpose: these defaults show nothing, and a screen that shows them overrides the
     * interface's default.
     */
    public static void updateCount(SystemChatView view, int count) {
    }

    public static void updateRedPacketProgress(SystemChatView view, RedPacketProgress progress) {
    }

    public static void getQuickRepliesSuccess(SystemChatView view) {
    }

    public static void updateOnlineStatus(SystemChatView view, boolean online) {
    }

    public static void showLoveTree(SystemChatView view, LoveTree tree) {
    }

    public static void updateFollowState(SystemChatView view, boolean followed) {
    }
}
