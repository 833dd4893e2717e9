/*
 * Lets the user choose how token digits are spaced from three options, shown as a single-choice
 * group of check icons. onCreate reads the stored spacing code into currentSelectedSplitToken and
 * marks the matching icon. Each row tap moves the check and updates that field in memory only. The
 * OK button is the only path that writes the field through SharedPrefUtil, and it then closes the
 * screen. Back or the up arrow close the screen without saving, so the stored code keeps its old
 * value.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.minelix.apps.two.factor.authentication.AppCommon.PrefManager;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.SharedPreferencesUtil.SharedPrefUtil;

public class TokenSplitActivity extends AppCompatActivity {

    Toolbar toolbar;
    PrefManager prefManager;

    /**
     * Reads the stored spacing code once in onCreate and writes it only from the OK button.
     */
    SharedPrefUtil sharedPrefUtil;
    //current Selected token split
    int currentSelectedSplitToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(TokenSplitActivity.this);
        Constant.setScreenShotFlag(TokenSplitActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_split);
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        prefManager = new PrefManager(TokenSplitActivity.this);
        sharedPrefUtil = new SharedPrefUtil(TokenSplitActivity.this);

        // Getting the views using xml ids
        RelativeLayout btn_Ok = (RelativeLayout) findViewById(R.id.btnOk);
        // Icons and rows are paired by option: no space, space after three digits, and space after
        // two digits.
        ImageView img_Select_Split_NoSpace = findViewById(R.id.img_no_space);
        ImageView img_Select_Split_AfterThreeDigit = findViewById(R.id.img_space_after_three_digit);
        ImageView img_Select_Split_AfterTwoDigit = findViewById(R.id.img_space_after_two_digit);

        RelativeLayout rel_Split_NoSpace = findViewById(R.id.rel_no_space);
        RelativeLayout rel_Split_AfterThreeDigit = findViewById(R.id.rel_space_after_three_digit);
        RelativeLayout rel_Split_AfterTwoDigit = findViewById(R.id.rel_space_after_two_digit);

        // All three icons are reset to unchecked first, so at most one is checked once the stored
        // code is applied.
        img_Select_Split_NoSpace.setImageResource(R.drawable.ic_unchecked);
        img_Select_Split_AfterThreeDigit.setImageResource(R.drawable.ic_unchecked);
        img_Select_Split_AfterTwoDigit.setImageResource(R.drawable.ic_unchecked);

        //checking which token split is selected and marking it
        currentSelectedSplitToken = sharedPrefUtil.getTokenSpace();

        // Stored values, as the home list reads them: 0 no space, 1 space after every two digits,
        // 2 space after three digits. Any other value checks nothing, and OK then writes it back
        // unchanged.
        if (currentSelectedSplitToken == 0) {
            img_Select_Split_NoSpace.setImageResource(R.drawable.ic_checked);
        } else if (currentSelectedSplitToken == 2) {
            img_Select_Split_AfterThreeDigit.setImageResource(R.drawable.ic_checked);
        } else if (currentSelectedSplitToken == 1) {
            img_Select_Split_AfterTwoDigit.setImageResource(R.drawable.ic_checked);
        }
        // Row taps change only the icons and the in-memory code, and nothing is saved until OK.
        // For example, with code 2 stored, tapping this row sets the field to 0, and pressing back
        // afterwards leaves 2 in preferences.
        rel_Split_NoSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_Select_Split_NoSpace.setImageResource(R.drawable.ic_checked);
                img_Select_Split_AfterThreeDigit.setImageResource(R.drawable.ic_unchecked);
                img_Select_Split_AfterTwoDigit.setImageResource(R.drawable.ic_unchecked);
                currentSelectedSplitToken = 0;
            }
        });

        rel_Split_AfterThreeDigit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_Select_Split_NoSpace.setImageResource(R.drawable.ic_unchecked);
                img_Select_Split_AfterThreeDigit.setImageResource(R.drawable.ic_checked);
                img_Select_Split_AfterTwoDigit.setImageResource(R.drawable.ic_unchecked);
                // The after-three-digit option maps to code 2 and the after-two-digit option maps
                // to 1, so the codes do not follow the order in which these views are listed.
                currentSelectedSplitToken = 2;
            }
        });

        rel_Split_AfterTwoDigit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_Select_Split_NoSpace.setImageResource(R.drawable.ic_unchecked);
                img_Select_Split_AfterThreeDigit.setImageResource(R.drawable.ic_unchecked);
                img_Select_Split_AfterTwoDigit.setImageResource(R.drawable.ic_checked);
                currentSelectedSplitToken = 1;
            }
        });

        btn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only place the preference is written, and the screen closes in the
                // same step.
                sharedPrefUtil.setTokenSpace(currentSelectedSplitToken);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow takes the same path as back, which exits without saving the selection.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs and then finish is called, and neither step touches the
        // stored spacing code.
        super.onBackPressed();
        finish();
    }
}
