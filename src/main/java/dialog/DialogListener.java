package dialog;

import android.app.Dialog;

/**
 * Told which button of a dialog was pressed.
 */
public interface DialogListener {
    /**
     * Each is given the dialog whose button was pressed.
     */
    void confirm(Dialog dialog);

    void cancel(Dialog dialog);
}
