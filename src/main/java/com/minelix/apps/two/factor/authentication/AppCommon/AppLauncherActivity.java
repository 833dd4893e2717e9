/*
 * Shows the launcher layout, then after 1500 ms on the main looper starts the intro screen if
 * AppPref reports a first run, or the home screen otherwise.
 */
package com.minelix.apps.two.factor.authentication.AppCommon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.minelix.apps.two.factor.authentication.MainUtils.AppPref;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.UIScreen.HomeActivity;
import com.minelix.apps.two.factor.authentication.intro.IntroAppActivity;

/**
 * Shows the app's name, then goes on to the intro on the first run and home afterwards.
 */
public class AppLauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_launcher);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Class<?> next = AppPref.IsFirstTimeIntro(this) ? IntroAppActivity.class : HomeActivity.class;
            startActivity(new Intent(this, next));
            // finish takes the launcher off the back stack, so Back from the next screen leaves
            // the app instead of returning here.
            finish();
        }, 1500);
    }
}
