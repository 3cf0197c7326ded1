package com.app.util;

import android.content.Context;

import java.util.Locale;

/**
 * The language the user chose for the app: 0 follows the phone, 1 Chinese, 2 English.
 */
public class LocalManageUtil {
    private static final String[] LANGUAGES = {"", "zh", "en"};

    public static void saveSelectLanguage(Context context, int index) {
        // apply saves in the background, but reads see the new value at once.
        context.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putInt("select_language", index).apply();
    }

    /**
     * The language code of the choice.
     */
    public static String getLocalSaveLanguage(Context context) {
        int index = context.getSharedPreferences("language", Context.MODE_PRIVATE).getInt("select_language", 0);
        // The index must be 0 to 2. Choice 0 reads the phone's language on each call, so it
        // follows later changes.
        return index == 0 ? Locale.getDefault().getLanguage() : LANGUAGES[index];
    }
}
