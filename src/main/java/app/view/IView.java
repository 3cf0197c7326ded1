package app.view;

/**
 * A screen part that a presenter drives.
 */
public interface IView {
    void showToast(String message);

    void showProgress();

    /**
     * The progress with the message of the resource; by default without it.
     */
    default void showProgress(int resId, boolean cancelable, boolean cancelOnTouchOutside) {
        // The default drops the message and both cancel flags.
        showProgress();
    }

    void hideProgress();

    void requestDataFinish();
}
