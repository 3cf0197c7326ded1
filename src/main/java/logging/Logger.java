package logging;

import android.util.Log;

/**
 * Log levels used by the LAN discovery.
 */
public class Logger {

    /**
     * Thin wrappers over android.util.Log at info and debug level.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
