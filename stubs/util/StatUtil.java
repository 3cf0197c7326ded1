package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small working replacement for Tencent MTA's utilities: the logger, and the number of the report
 * thread, counted up in the app's preferences at each call.
 */
public class StatUtil {
    private static final StatLogger logger = new StatLogger();

    public static StatLogger getLogger() {
        return logger;
    }

    public static synchronized Integer getThreadNo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mta", Context.MODE_PRIVATE);
        int number = preferences.getInt("tn", 0) + 1;
        preferences.edit().putInt("tn", number).apply();
        return number;
    }
}
