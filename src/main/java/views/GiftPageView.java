/*
 * The calls the gift panel's presenter makes to show toasts, progress, the end of the user list,
 * an empty state, the diamond count, a sent gift and the balance.
 */
package views;

import com.app.model.protocol.bean.Balance;
import com.app.model.protocol.bean.Gift;

import app.view.IView;

/**
 * The gift panel as its presenter drives it.
 */
public interface GiftPageView extends IView {
    void showToast(int resId);

    void showProgress(int resId, boolean cancelable, boolean cancelOnTouchOutside);

    void showNoMoreUsers(boolean noMore);

    void showEmptyState(boolean empty);

    void updateDiamondAmount(int amount);

    void showGiftSent(Gift gift);

    void showBalance(Balance balance);
}
