package familyblack;

import app.view.IView;

/**
 * The family's blacklist: told whether it is empty once a page has come, and of taps on a user.
 */
public interface FamilyBlackView extends IView {
    /**
     * Called after every answer, including failed ones.
     */
    void showEmpty(boolean isEmpty);

    void onItemClick(int position);

    void onItemLongClick(int position);
}
