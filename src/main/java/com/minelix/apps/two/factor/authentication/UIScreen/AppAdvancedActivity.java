/*
 * Builds the advanced settings screen. onCreate applies the language and screenshot settings and
 * starts a consent information request. It then wires each row to log a click event and either
 * open another screen or call a PlayStoreGo action. The screenshot switch saves its state and
 * reapplies the window flag both here and on the HomeActivity captured at creation, and back
 * navigation recreates that HomeActivity when LanguageScreen reports a language change. The
 * privacy options row appears only when the consent SDK reports options as required, and a clean
 * dismissal of its form restarts the app from AppLauncherActivity in a fresh task.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.minelix.apps.two.factor.authentication.AppCommon.AppGuideScreen;
import com.minelix.apps.two.factor.authentication.AppCommon.AppLauncherActivity;
import com.minelix.apps.two.factor.authentication.AppCommon.LanguageScreen;
import com.minelix.apps.two.factor.authentication.MainUtils.AdMobDataSaved;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.MainUtils.PlayStoreGo;
import com.minelix.apps.two.factor.authentication.R;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Settings screen that links to export, guides, language, sharing and consent options, and holds
 * the screenshot toggle. The last created instance is kept in a static field for access from other
 * classes until it is destroyed.
 */
public class AppAdvancedActivity extends AppCompatActivity {
    /**
     * Read through getInstance; it is null before the first onCreate and after the instance it
     * points to is destroyed.
     */
    public static AppAdvancedActivity instance = null;
    RelativeLayout layout2fa_guide, layout_export, layout_manager, get_premium_btn,layoutHow_to_use,layoutLanguage,layoutShare_withFriend,layoutPrivacy_policy,layoutMore_apps,layoutRate_us,layout_customize,layput_gdpr_setting;
    SwitchCompat switch_allow;
    /**
     * Taken once in onCreate from HomeActivity.getInstance, so it is null if no HomeActivity
     * instance was set at that moment; every use below checks for null.
     */
    HomeActivity homeActivity;
    public static AppAdvancedActivity getInstance()
    {
        return instance;
    }
    /**
     * Assigned in setDailogConsent, which onCreate calls before isPrivacyOptionsRequired reads
     * this field; reading it before that call would throw a NullPointerException.
     */
    ConsentInformation consentInformation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language is applied before super.onCreate and the screenshot flag before setContentView,
        // so both are in place before the layout is inflated and shown.
        Constant.setLanguage(this);
        super.onCreate(savedInstanceState);
        Constant.setScreenShotFlag(this);
        setContentView(R.layout.activity_app_advanced);
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());
        // Starts an asynchronous consent update; only the consentInformation assignment is certain
        // to have happened when this returns, and any form appears later from the callback.
        setDailogConsent();
        // Cleared again in onDestroy, so getInstance does not return a destroyed activity.
        instance = this;
        homeActivity = HomeActivity.getInstance();
        layout2fa_guide = findViewById(R.id.layout2fa_guide);
        layout_export = findViewById(R.id.layout_export);
        layout_manager = findViewById(R.id.layout_manager);
        get_premium_btn = findViewById(R.id.get_premium_btn);
        layoutHow_to_use = findViewById(R.id.layoutHow_to_use);
        layoutLanguage = findViewById(R.id.layoutLanguage);
        layoutShare_withFriend = findViewById(R.id.layoutShare_withFriend);
        layoutPrivacy_policy = findViewById(R.id.layoutPrivacy_policy);
        layoutMore_apps = findViewById(R.id.layoutMore_apps);
        layoutRate_us = findViewById(R.id.layoutRate_us);
        layout_customize = findViewById(R.id.layout_customize);
        layput_gdpr_setting = findViewById(R.id.layput_gdpr_setting);
       
        switch_allow = findViewById(R.id.switch_allow);
        // The saved state is set before the listener is attached, so this initial setChecked does
        // not save the value again or reapply the flag.
        switch_allow.setChecked(AdMobDataSaved.isScreenshotAllowed(this));
        switch_allow.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdMobDataSaved.setScreenshotAllowed(AppAdvancedActivity.this,isChecked);
                // The value is saved first; setScreenShotFlag receives only the activity, so it
                // must run after the save to act on the new choice.
                Constant.setScreenShotFlag(AppAdvancedActivity.this);
                // HomeActivity stays open below this screen, so its window follows too.
                if (homeActivity != null) {
                    Constant.setScreenShotFlag(homeActivity);
                }
            }
        });
        layout_export.setOnClickListener(v -> {

            // Inside this lambda getClass() is AppAdvancedActivity, so the logged names carry the
            // activity's simple name.
            AppController.getInstance().clickLogFirebaseEvent("Click1", getClass().getSimpleName(), getClass().getSimpleName() + "_importExportbtnClick");
            startActivity(new Intent(getApplicationContext(), ExportImportActivity.class));

        });
        // Any status other than REQUIRED hides the row; visibility is set only here, during
        // onCreate.
        if (isPrivacyOptionsRequired()) {
            layput_gdpr_setting.setVisibility(View.VISIBLE);
        }else {
            layput_gdpr_setting.setVisibility(View.GONE);
        }
        layout2fa_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In an anonymous listener getClass() is the listener class, not the activity, and
                // getSimpleName of an anonymous class is an empty string, so the logged names here
                // and in the listeners below are just the suffix, such as _2faGuideBtnClick.
                AppController.getInstance().clickLogFirebaseEvent("Click2", getClass().getSimpleName(), getClass().getSimpleName() + "_2faGuideBtnClick");
                Intent intent = new Intent(getApplicationContext(),AppGuideScreen.class);
                startActivity(intent);
            }
        });

        // Opens the consent privacy options form; setReset decides what happens when it is
        // dismissed.
        layput_gdpr_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReset();
            }
        });



        layout_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().clickLogFirebaseEvent("Click3", getClass().getSimpleName(), getClass().getSimpleName() + "_ManagerBtnClick");
                Intent intent = new Intent(getApplicationContext(),CreatePasswordActivity.class);
                startActivity(intent);
            }
        });
        layout_customize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().clickLogFirebaseEvent("Click4", getClass().getSimpleName(), getClass().getSimpleName() + "_customizeBtnClick");
                Intent intent = new Intent(getApplicationContext(),TokenModificationActivity.class);
                // If a TokenModificationActivity is already in this task, the activities above it
                // are finished instead of a second copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        get_premium_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().clickLogFirebaseEvent("Click5", getClass().getSimpleName(), getClass().getSimpleName() + "_getPremiumBtnClick");
                Intent intent = new Intent(getApplicationContext(),UpdateProActivity.class);
                startActivity(intent);
            }
        });

        layoutHow_to_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().clickLogFirebaseEvent("Click6", getClass().getSimpleName(), getClass().getSimpleName() + "_howToUseBtnClick");
                Intent intent = new Intent(getApplicationContext(), FAQActivity.class);
                startActivity(intent);
            }
        });
        layoutLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().clickLogFirebaseEvent("Click7", getClass().getSimpleName(), getClass().getSimpleName() + "_languageBtnClick");
                Intent intent = new Intent(getApplicationContext(), LanguageScreen.class);
                startActivity(intent);
            }
        });
        layoutShare_withFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().clickLogFirebaseEvent("Click8", getClass().getSimpleName(), getClass().getSimpleName() + "_shareWithFriendBtnClick");
                PlayStoreGo.onClickShare(AppAdvancedActivity.this);
            }
        });
        layoutPrivacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().clickLogFirebaseEvent("Click9", getClass().getSimpleName(), getClass().getSimpleName() + "_privacyPolicyBtnClick");
                PlayStoreGo.onClickPrivacy(AppAdvancedActivity.this);
            }
        });
        layoutMore_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().clickLogFirebaseEvent("Click10", getClass().getSimpleName(), getClass().getSimpleName() + "_moreAppsBtnClick");
                PlayStoreGo.onClickMoreApps(AppAdvancedActivity.this);
            }
        });
        layoutRate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().clickLogFirebaseEvent("Click11", getClass().getSimpleName(), getClass().getSimpleName() + "_rateUsBtnClick");
                PlayStoreGo.onClickRateUs(AppAdvancedActivity.this);
            }
        });



        // The toolbar back icon goes through onBackPressed so it gets the same language check as
        // the system back key.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // When the static flag read from LanguageScreen is set, HomeActivity is recreated so it is
        // rebuilt under the new language. The flag is then cleared so later back presses do not
        // recreate it again.
        if (LanguageScreen.isLanguageSelected) {
            if (homeActivity != null) {
                homeActivity.recreate();
            }
            LanguageScreen.isLanguageSelected = false;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static reference, so it is cleared only
        // if it still points to this one.
        if (instance == this) {
            instance = null;
        }
    }




    /**
     * Shows the consent SDK's privacy options form. On dismissal, an error is shown as a toast and
     * logged with its code and message; otherwise the app is restarted at AppLauncherActivity.
     */
    public void setReset() {

        UserMessagingPlatform.showPrivacyOptionsForm(
                this,
                new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        if (formError != null) {
                            Toast.makeText(AppAdvancedActivity.this, formError.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.w("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                        }else {
                            Intent i = new Intent(AppAdvancedActivity.this, AppLauncherActivity.class);
                            // CLEAR_TASK clears the old task only together with NEW_TASK.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // CLEAR_TOP and NO_HISTORY are added to the flags set above;
                            // NO_HISTORY keeps AppLauncherActivity out of the back stack once the
                            // user leaves it.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            // This activity is finished as the new task is launched, so it does
                            // not remain behind the restarted app.
                            finish();
                            startActivity(i);
                        }

                    }
                });
    }
    /**
     * Fetches consent information with the under-age tag set to false. On success the SDK loads
     * and shows the consent form only if one is required, and a request failure is only logged.
     * Both callbacks run after this method returns.
     */
    public void setDailogConsent() {
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    consentInformation.canRequestAds();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("TAG", String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });
    }

    /**
     * True only for REQUIRED; NOT_REQUIRED and UNKNOWN both give false, which keeps the privacy
     * options row hidden.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

}
