/*
 * Converts between dp and px with the system display density and reads screen sizes; the metrics
 * come from Resources.getSystem(), so they describe the device, not one context's configuration.
 */
package com.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen.
 */
public class DisplayHelper {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, which gives
        // 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float pxToDp(float px) {
        return px / metrics().density;
    }

    /**
     * The whole height of the window's display, bars included.
     */
    public static int getWindowRealHeight(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An unknown resource name gives id 0, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }
}
