package com.app.util;

import android.app.Dialog;
import android.widget.PopupWindow;

/**
 * Closes a popup or a dialog that is showing; anything else is left.
 */
public class PopupUtil {

    /**
     * Null or any other type does nothing, and a popup that is not showing is not dismissed again.
     */
    public static void dismiss(Object popup) {
        if (popup instanceof PopupWindow && ((PopupWindow) popup).isShowing()) {
            ((PopupWindow) popup).dismiss();
        } else if (popup instanceof Dialog && ((Dialog) popup).isShowing()) {
            ((Dialog) popup).dismiss();
        }
    }
}
