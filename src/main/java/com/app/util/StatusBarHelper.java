package com.app.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The screen's status bar.
 */
public class StatusBarHelper {

    /**
     * Lets the activity take the whole screen, the status bar hidden.
     */
    public static void fullScreen(Activity activity) {
        // A null activity is ignored. The flag is added, so the window's other flags stay.
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
