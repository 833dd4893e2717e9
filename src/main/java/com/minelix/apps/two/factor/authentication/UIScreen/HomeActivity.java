package com.minelix.apps.two.factor.authentication.UIScreen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.minelix.apps.two.factor.authentication.AppCommon.AppCloseActivity;
import com.minelix.apps.two.factor.authentication.Fragments.HomeFragment;
import com.minelix.apps.two.factor.authentication.MainUtils.AdMobClass;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.TokenOperationHandler;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.onSomeEventListener;
import com.minelix.apps.two.factor.authentication.R;

/**
 * Hosts the token list. Other screens read its static ad helper and rating date.
 */
public class HomeActivity extends BaseActivity implements onSomeEventListener {

    public static AdMobClass adMob_class;
    public static boolean adManualButtonInterShow;
    public static long long_rate_date;
    private static HomeActivity instance;

    private TokenOperationHandler tokenOperationHandler;
    TextView txtToolbar;

    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(HomeActivity.this);
        Constant.setScreenShotFlag(HomeActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());
        instance = this;

        adMob_class = new AdMobClass(this, 1);
        adMob_class.loadBanner(this, findViewById(R.id.ad_view_container));

        txtToolbar = findViewById(R.id.txtToolbar);
        findViewById(R.id.iv_sett).setOnClickListener(v -> startActivity(new Intent(this, AppAdvancedActivity.class)));
        // The show-hidden switch: the list reloads with or without the hidden tokens.
        ((CompoundButton) findViewById(R.id.text_all)).setOnCheckedChangeListener((button, isChecked) -> {
            if (tokenOperationHandler != null) {
                tokenOperationHandler.onToggleHiddenItemsRequested(isChecked);
            }
        });

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame, HomeFragment.createInstance(false))
                    .commit();
        }
    }

    public void setTokenEditionHandler(TokenOperationHandler tokenOperationHandler) {
        this.tokenOperationHandler = tokenOperationHandler;
    }

    /**
     * Opens the QR scanner as the list's scan button does.
     */
    public void getCameraAction() {
        findViewById(R.id.ll_scan_qr_code).performClick();
    }

    /**
     * 0 when the list is empty, 1 when it has tokens.
     */
    @Override
    public void someEvent(int listState) {
        txtToolbar.setText(listState == 0 ? R.string.app_name : R.string.accounts);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AppCloseActivity.class));
    }
}
