package com.app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen.
 */
public class DisplayHelper {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float pxToDp(float px) {
        return px / metrics().density;
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }
}
