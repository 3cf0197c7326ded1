package com.app.util;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * The app's emoticons that are drawn from images, by the text that stands for each. The
 * emoticon panel gives emoji, which are text, so there are none.
 */
public class EmoticonUtil {

    public static Map<String, Integer> getEmoticonMap(Context context) {
        // The returned map is immutable, so callers cannot add to it.
        return Collections.emptyMap();
    }
}
