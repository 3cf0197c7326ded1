package com.app.util;

import com.app.model.RuntimeData;

import java.io.File;

/**
 * The app's folders on the phone.
 */
public class FileUtil {

    /**
     * The app's cache folder, where recordings and logs are written.
     */
    public static String getCachePath() {
        // The context held in RuntimeData must be set before this is called.
        return RuntimeData.getInstance().getContext().getCacheDir().getPath();
    }

    /**
     * The folder pictures the app makes are kept in.
     */
    public static String getImageCachePath() {
        File folder = new File(getCachePath(), "images");
        // The folder is made on every call, so it exists even after the cache has been cleared.
        folder.mkdirs();
        return folder.getPath();
    }

    /**
     * Deletes the file, if there is one.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
