/*
 * Exit-confirmation screen offering three choices: leave the app, stay, or open the store rating
 * flow. It applies the saved language and screenshot setting, logs an analytics event under its
 * own class name, and then routes all three buttons to one click handler that branches on the view
 * id. Pressing back counts as choosing to leave.
 */
package com.minelix.apps.two.factor.authentication.AppCommon;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.MainUtils.PlayStoreGo;
import com.minelix.apps.two.factor.authentication.R;

public class AppCloseActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout llNo, llRate, llYes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_close);
        // The event name is the simple class name, so it reads "AppCloseActivity".
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());
        initData();
    }

    private void initData() {
        llYes = findViewById(R.id.ll_yes);
        llNo = findViewById(R.id.ll_no);
        llRate = findViewById(R.id.ll_rate);

        llYes.setOnClickListener(this);
        llNo.setOnClickListener(this);
        llRate.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_yes:
                // finishAffinity closes this activity and the ones below it in the task, and
                // System.exit(0) then ends the whole process.
                finishAffinity();
                finish();
                System.exit(0);
                break;
            case R.id.ll_no:
                // Only this screen closes, so the user returns to the activity that opened it.
                finish();
                break;
            case R.id.ll_rate:
                PlayStoreGo.onClickRateUs(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen here; it exits exactly like the yes button.
        finishAffinity();
        finish();
        System.exit(0);
    }
}
