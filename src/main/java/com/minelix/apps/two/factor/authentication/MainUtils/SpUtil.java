/*
 * Singleton wrapper over one SharedPreferences file with typed getters and setters. The instance
 * is created eagerly but has no preferences until init runs. Any getter or setter called before
 * init throws a NullPointerException.
 */
package com.minelix.apps.two.factor.authentication.MainUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the "auths" preferences file (Constant.PREFS_NAME). init must run
 * first; AppController calls it in onCreate.
 */
public class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();
    private SharedPreferences preferences;

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Calling init again replaces the handle; Android returns the same preferences for the
        // same name.
        preferences = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background; the next get sees the new value at once.
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Keys that are absent read as false.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        // Keys that are absent read as 0.
        return getLong(key, 0);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
