/*
 * Stores two first-run flags, one for first use and one for the intro, in the private "userPref"
 * preferences file, and reads them back. A flag reads as true until it is written.
 */
package com.minelix.apps.two.factor.authentication.MainUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {

    static final String MyPref = "userPref";
    static final String IS_FIRST_TIME = "IS_FIRST_TIME";
    static final String IS_FIRST_TIME_INTRO = "IS_FIRST_TIME_INTRO";

    /**
     * Returns true when the key has never been written, so a fresh install counts as first time.
     */
    public static boolean IsFirstTime(Context context) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getBoolean(IS_FIRST_TIME, true);
    }

    public static void setFirstTime(Context context, boolean isUserFirstTime) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRST_TIME, isUserFirstTime);
        // commit writes synchronously, so the flag is on disk before this method returns.
        editor.commit();
    }

    public static boolean IsFirstTimeIntro(Context context) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getBoolean(IS_FIRST_TIME_INTRO, true);
    }

    /**
     * Same pattern as setFirstTime, but for the intro flag.
     */
    public static void setFirstTimeIntro(Context context, boolean isUserFirstTime) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRST_TIME_INTRO, isUserFirstTime);
        editor.commit();
    }
}
