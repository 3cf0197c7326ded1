package callrecord;

import app.view.IView;

/**
 * The call log: told of taps and long presses on a call, and once a page has come.
 */
public interface CallRecordView extends IView {
    void onItemClick(int position);

    void onItemLongClick(int position);

    /**
     * Called after every load, failed or not, with whether the log is empty.
     */
    void showEmpty(boolean isEmpty);
}
