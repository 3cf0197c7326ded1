package com.app.util;

import android.util.Log;

/**
 * The app's log: each level writes to android.util.Log, under the app's tag when none is given.
 * r is the request and response log.
 */
public class MLog {
    /**
     * The tag used by every one-argument method.
     */
    private static final String TAG = "assemble";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void r(String msg) {
        // The request and response log writes at verbose level.
        Log.v(TAG, msg);
    }

    public static void r(String tag, String msg) {
        Log.v(tag, msg);
    }
}
