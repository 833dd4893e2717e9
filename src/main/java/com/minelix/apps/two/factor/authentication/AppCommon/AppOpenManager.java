/*
 * Keeps at most one app-open ad loaded and tries to show it each time the whole process comes back
 * to the foreground. Activity callbacks record the activity in front, which the ad is shown over.
 * The process observer's onStart calls showAdIfAvailable, which either shows the cached ad or
 * starts a load. The cached ad and the two flags are shared state that stops loads from
 * overlapping and an ad from showing twice.
 */
package com.minelix.apps.two.factor.authentication.AppCommon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.minelix.apps.two.factor.authentication.MainUtils.AdMobData;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;

/**
 * Loads an app-open ad for users who see ads and shows it when the app comes back to the
 * foreground (the process lifecycle's ON_START).
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private final AppController myApplication;
    /**
     * The loaded ad; null until a load succeeds, and again after a failed load or a dismissal.
     */
    private AppOpenAd appOpenAd;
    private Activity currentActivity;
    /**
     * True from the load request until either load callback runs.
     */
    private boolean isLoadingAd;
    private boolean isShowingAd;

    public AppOpenManager(AppController myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        fetchAd();
        // An app already in front gets its ON_START replayed here, while that first load is pending.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private boolean showsAds() {
        // Ads run only when isAdShow is true and isAdsEnable is false; both are read again on
        // every call, so a change applies at the next load or show.
        return Constant.isAdShow(myApplication) && !Constant.isAdsEnable(myApplication);
    }

    public void fetchAd() {
        if (isLoadingAd || appOpenAd != null || !showsAds()) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(myApplication, new AdMobData(myApplication).getAppOpenAdId(), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        isLoadingAd = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                        appOpenAd = null;
                    }
                });
    }

    private void showAdIfAvailable() {
        // Any missing condition turns the show attempt into a load attempt; fetchAd itself returns
        // early if a load is running, an ad is cached or ads are off.
        if (isShowingAd || appOpenAd == null || currentActivity == null || !showsAds()) {
            fetchAd();
            return;
        }
        // The callback is set before show so that dismissal clears the used ad and starts loading
        // the next one.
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
    public void onStart(@NonNull LifecycleOwner owner) {
        showAdIfAvailable();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so a late destroy of an
        // earlier activity keeps the current reference.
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
