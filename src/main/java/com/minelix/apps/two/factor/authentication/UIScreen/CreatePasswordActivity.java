/*
 * Shows a menu screen with three tiles, each of which logs an analytics click event and opens
 * another screen: the pro purchase screen, the password generator or the password manager. When
 * Constant.isAdsEnable returns true, the purchase tile and the ad container are hidden; otherwise
 * both are shown. onResume repeats only the hiding half of that check, so coming back from another
 * screen can hide them but never shows them again.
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

import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.R;

public class CreatePasswordActivity extends AppCompatActivity {

    Toolbar toolbar;
    RelativeLayout imgManagePassword,imgCreatePassword,imgPurchase;
    Activity activity = this;
    FrameLayout adContainerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);
        AppController.getInstance().firebaseEvent(this.getClass().getSimpleName());

        // Must run before the ad check below, which uses the tile and the container it finds.
        initData();

        toolbar = findViewById(R.id.toolbar);

        // The toolbar becomes the action bar, so its up arrow arrives in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setOverflowIcon(getDrawable(R.drawable.toolbar_menu_white_dark_icon_home));
        if (Constant.isAdsEnable(getApplicationContext())) {
            imgPurchase.setVisibility(View.GONE);
            adContainerView.setVisibility(View.GONE);
        }else {
            imgPurchase.setVisibility(View.VISIBLE);
            adContainerView.setVisibility(View.VISIBLE);
        }
        // The banner is requested even when its container was just hidden, and any exception from
        // the load is ignored.
        try {
            HomeActivity.adMob_class.loadBanner(activity, adContainerView);
        }catch (Exception e) {}
        imgPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tile logs its own click number and suffix before starting its screen.
                AppController.getInstance().clickLogFirebaseEvent("Click1", getClass().getSimpleName(), getClass().getSimpleName()+"_PurchaseProBtnClick");
                Intent Home = new Intent(getApplicationContext(), UpdateProActivity.class);
                startActivity(Home);
            }
        });

        imgCreatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppController.getInstance().clickLogFirebaseEvent("Click2", getClass().getSimpleName(), getClass().getSimpleName()+"_PwdCreateBtnClick");
                Intent Home = new Intent(getApplicationContext(), PasswordGenerateActivity.class);
                startActivity(Home);

            }
        });
        imgManagePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppController.getInstance().clickLogFirebaseEvent("Click3", getClass().getSimpleName(), getClass().getSimpleName()+"_PwdManageBtnClick");
                Intent Home = new Intent(getApplicationContext(), ManagePasswordActivity.class);
                startActivity(Home);
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation runs onBackPressed, then still falls through to super and returns
                // its result.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        imgManagePassword = findViewById(R.id.img_manage_password);
        imgCreatePassword = findViewById(R.id.img_create_password);
        imgPurchase = findViewById(R.id.img_purchase);
        adContainerView = findViewById(R.id.ad_view_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks again each time the screen returns and hides the tile and the ad once the check
        // reports true; it never makes them visible.
        if (Constant.isAdsEnable(getApplicationContext())) {
            imgPurchase.setVisibility(View.GONE);
            adContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
