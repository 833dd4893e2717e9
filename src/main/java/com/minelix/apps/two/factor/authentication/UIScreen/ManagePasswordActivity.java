/*
 * Shows the password manager screen, a back button over two tabs, "Websites" and "Notes", paged by
 * a ViewPager. The tabs come from ManagePasswordViewPagerAdapter and are linked to the TabLayout,
 * and a banner ad is loaded into a container above them.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.ModelAdapter.ManagePasswordViewPagerAdapter;
import com.minelix.apps.two.factor.authentication.R;
import com.google.android.material.tabs.TabLayout;

public class ManagePasswordActivity extends AppCompatActivity {
    Activity activity = this;

    FrameLayout adContainerView;

    ManagePasswordViewPagerAdapter managePasswordViewPagerAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Language and screenshot settings are applied before super.onCreate and before the layout
        // is inflated.
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_password);

        AppController.getInstance().firebaseEvent(getClass().getSimpleName());

        // initData has to run before the banner load and the adapter setup, because it assigns the
        // views both of them use.
        initData();

        try {
            // Any exception from the ad load is swallowed, so a failing banner never stops the
            // screen from opening.
            HomeActivity.adMob_class.loadBanner(activity, adContainerView);
        } catch (Exception e) {
        }

        // The two titles and the page count of 2 go together; adding a tab means changing both.
        managePasswordViewPagerAdapter = new ManagePasswordViewPagerAdapter(getSupportFragmentManager(), new CharSequence[]{"Websites", "Notes"}, 2);
        viewPager.setAdapter(managePasswordViewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        adContainerView = findViewById(R.id.ad_view_container);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
