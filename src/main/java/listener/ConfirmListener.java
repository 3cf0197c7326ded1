package listener;

import android.app.Dialog;

/**
 * Told that a dialog was confirmed.
 */
public interface ConfirmListener {
    /**
     * The confirmed dialog itself is handed to the listener.
     */
    void confirm(Dialog dialog);
}
