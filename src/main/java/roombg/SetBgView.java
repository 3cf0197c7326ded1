package roombg;

import app.view.IView;

/**
 * A page of voice room backgrounds, as its presenter drives it.
 */
public interface SetBgView extends IView {
    /**
     * Called after the modes list has changed; the view reads it again from getModes.
     */
    void updateModes();

    /**
     * The background was set; the screen closes shortly.
     */
    void closeDelayed();
}
