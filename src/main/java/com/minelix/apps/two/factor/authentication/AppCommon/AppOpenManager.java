package com.minelix.apps.two.factor.authentication.AppCommon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.minelix.apps.two.factor.authentication.MainUtils.AdMobData;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;

/**
 * Loads an app-open ad for users who see ads and shows it when the app comes back to the
 * foreground (the first activity started after all were stopped).
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final AppController myApplication;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;
    private int startedActivities;
    private boolean isShowingAd;

    public AppOpenManager(AppController myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private boolean showsAds() {
        return Constant.isAdShow(myApplication) && !Constant.isAdsEnable(myApplication);
    }

    public void fetchAd() {
        if (appOpenAd != null || !showsAds()) {
            return;
        }
        AppOpenAd.load(myApplication, new AdMobData(myApplication).getAppOpenAdId(), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        appOpenAd = null;
                    }
                });
    }

    private void showAdIfAvailable() {
        if (isShowingAd || appOpenAd == null || currentActivity == null || !showsAds()) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
        if (startedActivities++ == 0) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
