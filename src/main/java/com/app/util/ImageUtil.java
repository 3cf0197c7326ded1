package com.app.util;

import android.graphics.BitmapFactory;

/**
 * Facts of picture files.
 */
public class ImageUtil {

    /**
     * The size of the picture at path as "widthXheight".
     */
    public static String getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no pixels are decoded into memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + "X" + options.outHeight;
    }
}
