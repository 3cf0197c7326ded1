package common;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers of the report.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The text as the log service takes it: its UTF-8 bytes in Base64.
     */
    public static String encode(String text) {
        // NO_WRAP keeps the result on one line instead of breaking it every 76 characters. A null
        // text throws.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
