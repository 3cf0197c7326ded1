package com.app.util;

import com.app.model.RuntimeData;

/**
 * The app's folders on the phone.
 */
public class FileUtil {

    /**
     * The app's cache folder, where recordings and logs are written.
     */
    public static String getCachePath() {
        return RuntimeData.getInstance().getContext().getCacheDir().getPath();
    }
}
