/*
 * Vibrates the device once for the given number of milliseconds through the system vibrator
 * service, and does nothing when that service is null.
 */
package com.app.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibrations that answer a touch.
 */
public class VirateUtil {

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
