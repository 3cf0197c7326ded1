/*
 * Static helpers that read the app's label from the package manager, check whether two other apps
 * are installed by package name, tell whether an activity can still be shown on, shortcut a
 * dp-to-pixel conversion and check whether a time falls on the current day.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;

/**
 * Small checks on the app, the phone and time.
 */
public class Util {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isInstallAliPAy(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package not on the device, and that
     * exception is turned into false. Any other exception still propagates.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True while the activity can still show things: not finishing and not destroyed.
     */
    public static boolean isActivityUseable(Activity activity) {
        // A null activity counts as unusable, so callers can pass a reference that may already be
        // gone.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int dip2px(float dp) {
        return DisplayHelper.dp2px(dp);
    }

    /**
     * The time is in epoch milliseconds and is compared against the device's current date in its
     * default time zone.
     */
    public static boolean isToday(long time) {
        return DateUtils.isToday(time);
    }
}
