package app.view;

/**
 * A screen part that a presenter drives.
 */
public interface IView {
}
