/*
 * Reads and writes two strings, the master password and the Base64 AES key, in one private
 * SharedPreferences file. Getters return null when a value was never set, and CryptOfAES uses that
 * null to decide whether to generate a new key.
 */
package com.minelix.apps.two.factor.authentication.passwordmanager;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyCacheManager {

    /**
     * Reassigned on every call, so these only hold the last preferences and editor used.
     */
    private static SharedPreferences mPrefs;
    private static SharedPreferences.Editor mEditor;
    private static final String PREFS_NAME = "password_manager";
    private static final String MASTER_PASSWORD = "masterPassword";
    private static final String MASTER_KEY = "key";

    public static void setMasterPassword(Context context, String masterPassword){
        mEditor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putString(MASTER_PASSWORD, masterPassword);
        mEditor.commit();
    }

    public static String getMasterPassword(Context context){
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String masterPassword = mPrefs.getString(MASTER_PASSWORD, null);
        return masterPassword;
    }

    public static void setSecureKey(Context context,String key){
        mEditor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putString(MASTER_KEY, key);
        // commit writes synchronously, so a CryptOfAES built right afterwards reads this key.
        mEditor.commit();
    }

    public static String getSecureKey(Context context){
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = mPrefs.getString(MASTER_KEY,null);
        return key;
    }
}
