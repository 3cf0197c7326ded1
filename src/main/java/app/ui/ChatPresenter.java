package app.ui;

import com.app.model.dao.bean.ChatMsgDM;

/**
 * A chat's messages as a presenter holds them.
 */
public interface ChatPresenter {
    int getMessageCount();

    /**
     * The position runs from 0 to getMessageCount() - 1.
     */
    ChatMsgDM getMessage(int position);
}
