/*
 * Serves as a menu of token display settings, where each of four rows reports a click event and
 * then opens its own settings activity. onCreate applies the language and screenshot settings and
 * inflates the layout. It then binds the rows in initData, installs the toolbar as the action bar
 * with an up arrow and no title, and tries to load a banner. The screen keeps no selection state
 * of its own and only routes to other activities. The up arrow and back both close it.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.minelix.apps.two.factor.authentication.AppCommon.PrefManager;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.SharedPreferencesUtil.SharedPrefUtil;

public class TokenModificationActivity extends AppCompatActivity {

    Activity activity = TokenModificationActivity.this;

    RelativeLayout imgOneClick;
    RelativeLayout imgTwiceClick;
    RelativeLayout imgTokenTextSize;
    RelativeLayout imgTokenWithSpace;

    Toolbar toolbar;

    PrefManager prefManager;
    SharedPrefUtil sharedPrefUtil;

    FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(TokenModificationActivity.this);
        Constant.setScreenShotFlag(TokenModificationActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_modification);
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());

        // Fills the row and ad container fields before the listeners below are attached to them.
        initData();

        toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar is read only after setSupportActionBar, so the three calls below act
        // on this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        prefManager = new PrefManager(TokenModificationActivity.this);

        try {
            // Any exception while loading the shared banner is ignored, so the menu still works
            // without an ad.
            HomeActivity.adMob_class.loadBanner(activity, adContainerView);
        } catch (Exception e) {
        }

        sharedPrefUtil = new SharedPrefUtil(TokenModificationActivity.this);

        imgOneClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each row reports a numbered event, Click1 to Click4, with the class's simple
                // name and a label naming the button, and then starts its screen. This row opens
                // OneClickActivity.
                AppController.getInstance().clickLogFirebaseEvent("Click1", TokenModificationActivity.this.getClass().getSimpleName(), TokenModificationActivity.this.getClass().getSimpleName() + "_OneClickTokenBtnClick");

                Intent intent = new Intent(TokenModificationActivity.this, OneClickActivity.class);
                startActivity(intent);

            }
        });

        imgTwiceClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppController.getInstance().clickLogFirebaseEvent("Click2", TokenModificationActivity.this.getClass().getSimpleName(), TokenModificationActivity.this.getClass().getSimpleName() + "_TwiceClickTokenBtnClick");

                // Reports Click2 and then opens the twice-click setting screen.
                Intent intent = new Intent(TokenModificationActivity.this, TwiceClickActivity.class);
                startActivity(intent);

            }
        });

        imgTokenTextSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppController.getInstance().clickLogFirebaseEvent("Click3", TokenModificationActivity.this.getClass().getSimpleName(), TokenModificationActivity.this.getClass().getSimpleName() + "_TokenStyleBtnClick");

                // The text size row opens CustomizeTokenTextActivity, and its event label calls
                // this option token style.
                Intent intent = new Intent(TokenModificationActivity.this, CustomizeTokenTextActivity.class);
                startActivity(intent);

            }
        });
        imgTokenWithSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppController.getInstance().clickLogFirebaseEvent("Click4", TokenModificationActivity.this.getClass().getSimpleName(), TokenModificationActivity.this.getClass().getSimpleName() + "_TokenSplitBtnClick");

                // Opens the screen that chooses how token digits are spaced.
                Intent intent = new Intent(TokenModificationActivity.this, TokenSplitActivity.class);
                startActivity(intent);

            }
        });
    }

    private void initData() {

        adContainerView = findViewById(R.id.ad_view_container);
        imgOneClick = findViewById(R.id.img_one_click);
        imgTwiceClick = findViewById(R.id.img_twice_click);
        imgTokenTextSize = findViewById(R.id.img_token_text_size);
        imgTokenWithSpace = findViewById(R.id.img_token_with_space);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar up arrow arrives as android.R.id.home and is handled the same way as
            // back. Any other item falls through to the default handling.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, and then finish is called to close the screen.
        super.onBackPressed();
        finish();
    }
}
