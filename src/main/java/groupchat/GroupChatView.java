package groupchat;

import app.view.IView;

/**
 * A group chat's screen, told when its messages are loaded.
 */
public interface GroupChatView extends IView {
    /**
     * Called only after a successful load has replaced the whole list.
     */
    void onMessagesLoaded();
}
