package util;

import android.util.Log;

/**
 * Small working replacement for Tencent MTA's logger.
 */
public class StatLogger {

    public void error(Throwable throwable) {
        Log.e("MtaSDK", "", throwable);
    }
}
