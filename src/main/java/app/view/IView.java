package app.view;

/**
 * A screen part that a presenter drives.
 */
public interface IView {
    void showToast(String message);

    void showProgress();

    void hideProgress();

    void requestDataFinish();
}
