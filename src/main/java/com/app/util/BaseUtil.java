package com.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;

/**
 * Checks and flags of the app as a whole.
 */
public class BaseUtil {

    /**
     * Whether a process of the app is in the foreground.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps whether the app counts as the top app.
     */
    public static void setTopApp(Context context, boolean top) {
        SPManager.getInstance().putBoolean("top_app", top);
    }

    /**
     * Two texts in one: each in its colour, its size (dp) and bold or not.
     */
    public static SpannableString getShipString(String first, String second, String firstColor, String secondColor,
                                                int firstSize, int secondSize, boolean firstBold, boolean secondBold) {
        SpannableString text = new SpannableString(first + second);
        style(text, 0, first.length(), firstColor, firstSize, firstBold);
        style(text, first.length(), text.length(), secondColor, secondSize, secondBold);
        return text;
    }

    private static void style(SpannableString text, int start, int end, String color, int size, boolean bold) {
        text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Seconds as minutes and seconds, e.g. 75 as 01:15.
     */
    public static String getDuration(long seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
