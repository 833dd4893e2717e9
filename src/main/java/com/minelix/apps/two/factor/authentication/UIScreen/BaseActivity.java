package com.minelix.apps.two.factor.authentication.UIScreen;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the token screens: gives them the preferences where the next token order is kept.
 */
public class BaseActivity extends AppCompatActivity {

    public SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
