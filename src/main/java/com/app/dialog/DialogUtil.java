package com.app.dialog;

import com.app.util.MLog;

/**
 * Bookkeeping of the app's dialogs.
 */
public class DialogUtil {

    /**
     * Records that the dialog of the key was closed.
     */
    public static void notifyDismiss(ConfirmDialog.ConfirmDialogListener listener, String key) {
        // Only the key is logged.
        MLog.i("dialog", "dismissed: " + key);
    }
}
