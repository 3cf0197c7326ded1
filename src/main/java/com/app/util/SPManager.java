/*
 * Wraps one private SharedPreferences file as a lazily created singleton that takes its Context
 * from RuntimeData on first use. Writes go through apply, so they are committed in the background.
 * Missing keys read as false, 0 or the empty string unless a default is given. The UserId forms
 * append the current user id to the key, so the same key holds a separate value for each user.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * The app's preferences; the UserId forms keep a value per signed-in user.
 */
public class SPManager {
    private static SPManager instance;
    private final SharedPreferences preferences;

    private SPManager(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads making the first call cannot build two instances. RuntimeData
     * must already hold a context by then.
     */
    public static synchronized SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager(RuntimeData.getInstance().getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getUserIdBoolean(String key, boolean defaultValue) {
        // If the user id is 42, key guide becomes guide42. The id is read on each call, so
        // switching users switches the stored value.
        return getBoolean(key + RuntimeData.getInstance().getUserId(), defaultValue);
    }

    public void putUserIdBoolean(String key, boolean value) {
        putBoolean(key + RuntimeData.getInstance().getUserId(), value);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
