package com.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Size;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.app.base.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // The list may be null, and that reads as not in the foreground.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process named exactly as the package can match, so the app's other named
                // processes never count.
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
        // Stored under "top_app" in the app's preferences.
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
        // Each colour must be in a form Color.parseColor accepts, such as #RRGGBB, or it throws.
        text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Passing true makes the size dp, not pixels.
        text.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Seconds as minutes and seconds, e.g. 75 as 01:15.
     */
    public static String getDuration(long seconds) {
        // Minutes are not capped at 59, so 3725 seconds gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The avatar shown for a user of the sex (1 a man) who has none.
     */
    public static int getDefaultAvatar(int sex) {
        // Any sex other than 1 gets the woman's avatar, 0 included.
        return sex == 1 ? R.mipmap.icon_default_avatar_man : R.mipmap.icon_default_avatar_woman;
    }

    /**
     * The time of a chat: the hour of today, the day of this year, else the date.
     */
    public static String getP2PChatTime(long time, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = "yyyy-MM-dd HH:mm";
        // The year is checked first, because day of year alone would also match the same date in
        // another year.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            pattern = now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The size an image's address gives as its last "widthxheight", e.g. tag_40x16.png, or null.
     */
    public static Size getImageSizeByUrl(String url) {
        Size size = null;
        // A null address is matched as empty text and gives null.
        Matcher matcher = Pattern.compile("(\\d+)[xX](\\d+)").matcher(url == null ? "" : url);
        while (matcher.find()) {
            // Each match overwrites the last, so the final widthxheight wins. For example,
            // a_10x10/b_40x16.png gives 40x16. Digits too long for an int make parseInt throw.
            size = new Size(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
        }
        return size;
    }
}
