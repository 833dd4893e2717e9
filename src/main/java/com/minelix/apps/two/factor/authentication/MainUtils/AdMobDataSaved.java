/*
 * Wraps the private "MyPrefs" SharedPreferences file with typed save and read helpers, which
 * AdMobData uses for ad ids and settings. Saves go through apply, so reads see the new value at
 * once while the disk write happens in the background. Two static helpers keep the screenshot flag
 * in the same file.
 */
package com.minelix.apps.two.factor.authentication.MainUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdMobDataSaved {
    Context context;
    SharedPreferences sharedpreferences;
    public static String MyPREFERENCES = "MyPrefs";

    public AdMobDataSaved(Context context) {
        this.context = context;
        // The default preferences are fetched first but replaced on the next line, so every
        // instance method reads and writes the MyPrefs file.
        sharedpreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public void savedStringSharedPreferences(String key, String value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void savedIntSharedPreferences(String key, int value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A missing key gives null, which AdMobData uses to choose its resource default.
     */
    public String getStringSharedPreferences(String key) {
        return sharedpreferences.getString(key, null);
    }

    /**
     * A missing key gives 0, so a caller cannot tell it apart from a stored 0.
     */
    public int getIntSharedPreferences(String key) {
        return sharedpreferences.getInt(key, 0);
    }

    public int getIntSharedPreferences(String key, int defValue) {
        return sharedpreferences.getInt(key, defValue);
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBooleanSharedPreferences(String key) {
        return sharedpreferences.getBoolean(key, false);
    }

    public void savedBooleanSharedPreferences(String key, boolean value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static final String ALLOW_SCREENSHOT_KEY = "allowScreenshot";

    // method will tell you whether screenshot is allowed or not
    public static boolean isScreenshotAllowed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // An unset flag reads as false, so screenshots are not allowed until true has been stored
        // through setScreenshotAllowed.
        return sharedPreferences.getBoolean(ALLOW_SCREENSHOT_KEY, false);
    }

    // method will allow/disallow screenshot
    public static void setScreenshotAllowed(Context context, boolean allow) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ALLOW_SCREENSHOT_KEY, allow);
        editor.apply();
    }

}
