/*
 * Loads and shows AdMob interstitial ads and an adaptive banner. The constructor starts the Mobile
 * Ads SDK and preloads an interstitial: Load_Inter handles the normal path, and a three-step floor
 * chain tries three ad unit ids in turn, recording in Inter_Failed_Floor which one filled. Static
 * counters, shared by every instance, let the Navigation_Count methods show an ad only once every
 * several calls, and each show starts the matching loader to fetch the next ad. Several entry
 * points return early when Constant.isAdsEnable is true or Constant.isAdShow is false, and the
 * normal loader, normal show and banner also stop on a consent string starting with "0".
 */
package com.minelix.apps.two.factor.authentication.MainUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobClass {
    Activity context;
    AdMobData adMobData;
    ConnectivityManager connecion_check;
    /**
     * This static counter holds the number of connected Navigation_Count calls since the last show
     * and is shared across instances.
     */
    public static int Counting_Normal = 0;
    /**
     * It is set to 0 when the normal ad loads and to 1 when its load fails. Show_Inter shows only
     * when it is 0 and an ad is held.
     */
    public static int Inter_Failed_Normal = 0;

    public static int Counting_Floor = 0;
    /**
     * It records the last finished floor step: 3, 2 or 1 when the first, second or third unit
     * loaded, and 33, 22 or 11 when that step failed. Show_Inter_Floor acts only on 3, 2 and 1.
     */
    public static int Inter_Failed_Floor = 0;

    public AdView adView1;
    public InterstitialAd InterstialAd_Normal;
    public InterstitialAd InterstialAd_High_Floor;
    public InterstitialAd InterstialAd_Medium_Floor;
    public InterstitialAd InterstialAd_Regular_Floor;

    /**
     * A loadMode of 2 starts the floor chain, and 1 or any other value uses Load_Inter. Loading
     * starts right after initialize returns, without waiting for its empty completion callback.
     */
    public AdMobClass(Activity context, int loadMode) {
        this.context = context;
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adMobData = new AdMobData(this.context);
        connecion_check = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (loadMode == 1) {
            Load_Inter(context);
        } else if (loadMode == 2) {
            Load_Inter_Floor(context);
        } else {
            Load_Inter(context);
        }
    }

    /**
     * The load is asynchronous, so the callback fills InterstialAd_Normal and resets the failure
     * flag later, and a show right after this call can still find no ad. Exceptions thrown while
     * building or starting the request are swallowed.
     */
    public void Load_Inter(Activity activity) {
        if (Constant.isAdsEnable(activity)) {
            return;
        }
        if (!Constant.isAdShow(activity)) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // This key is read from the default preferences file. It holds one digit per purpose, and
        // a refused first purpose (storing on the device), as in "0000000000", blocks loading. A
        // missing key gives "null", so the ad still loads.
        String str_consent = prefs.getString("IABTCF_PurposeConsents", "null");
        if (str_consent.startsWith("0")) {
        } else {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(activity, adMobData.getInterstitialAdId1(), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Inter_Failed_Normal = 0;
                        InterstialAd_Normal = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        InterstialAd_Normal = null;
                        Inter_Failed_Normal = 1;
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * When online, this shows the held ad and at once starts a new load so the next call has a
     * fresh one. Offline, neither the show nor the reload happens.
     */
    public void Show_Inter(Activity activity) {
        if (Constant.isAdsEnable(activity)) {
            return;
        }
        if (!Constant.isAdShow(activity)) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String str_consent = prefs.getString("IABTCF_PurposeConsents", "null");
        if (str_consent.startsWith("0")) {
        } else {
            if (isNetworkConnected(activity)) {
                if (Inter_Failed_Normal == 0 && InterstialAd_Normal != null) {
                    InterstialAd_Normal.show(activity);
                }
                Load_Inter(activity);
            }
        }
    }

    /**
     * This skips the ads-enable, ad-show and consent checks and starts no reload, so
     * InterstialAd_Normal still holds the ad it just showed.
     */
    public void Show_Inter_No_Load(Activity activity) {
        if (isNetworkConnected(activity)) {
            if (Inter_Failed_Normal == 0 && InterstialAd_Normal != null) {
                InterstialAd_Normal.show(activity);
            }
        }
    }

    /**
     * With interMax 2, connected calls raise Counting_Normal from 0 to 1 to 2, and the third call
     * matches, runs Show_Inter and resets the counter to 0. An ad is therefore tried on every
     * third connected call. Offline calls neither count nor show.
     */
    public void Navigation_Count(Activity activity, int interMax) {
        if (isNetworkConnected(activity)) {
            if (interMax == Counting_Normal) {
                Show_Inter(activity);
                Counting_Normal = 0;
            } else {
                Counting_Normal++;
            }
        }
    }

    /**
     * This first floor step uses ad unit id 1. A failed load or a thrown exception moves on to
     * Floor_Load_Inter_Medium, which in the same way falls back to Floor_Load_Inter_Regular using
     * ids 2 and 3. The chain stops at the first unit that fills, and unlike Load_Inter it reads no
     * consent string.
     */
    public void Load_Inter_Floor(Activity context) {
        if (Constant.isAdsEnable(context)) {
            return;
        }
        if (!Constant.isAdShow(context)) {
            return;
        }

        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, adMobData.getInterstitialAdId1(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Inter_Failed_Floor = 3;
                    InterstialAd_High_Floor = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    InterstialAd_High_Floor = null;
                    Inter_Failed_Floor = 33;
                    Floor_Load_Inter_Medium(context);
                }
            });
        } catch (Exception e) {
            Floor_Load_Inter_Medium(context);
        }
    }

    public void Floor_Load_Inter_Medium(Activity context) {
        if (Constant.isAdsEnable(context)) {
            return;
        }
        if (!Constant.isAdShow(context)) {
            return;
        }

        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, adMobData.getInterstitialAdId2(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Inter_Failed_Floor = 2;
                    InterstialAd_Medium_Floor = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    InterstialAd_Medium_Floor = null;
                    Inter_Failed_Floor = 22;
                    Floor_Load_Inter_Regular(context);
                }
            });
        } catch (Exception e) {
            Floor_Load_Inter_Regular(context);
        }
    }

    /**
     * This is the last floor step: a failure sets 11 and nothing further is tried, so
     * Show_Inter_Floor finds no ad to show.
     */
    public void Floor_Load_Inter_Regular(Activity activity) {
        if (Constant.isAdsEnable(activity)) {
            return;
        }
        if (!Constant.isAdShow(activity)) {
            return;
        }

        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, adMobData.getInterstitialAdId3(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Inter_Failed_Floor = 1;
                    InterstialAd_Regular_Floor = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    InterstialAd_Regular_Floor = null;
                    Inter_Failed_Floor = 11;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Inter_Failed_Floor holds one value, so at most one of the three ads is shown. For example,
     * if id 1 fails and id 2 fills, the code is 2 and the medium ad is shown. Afterwards the chain
     * restarts from id 1 whether or not anything was shown.
     */
    public void Show_Inter_Floor(Activity activity) {
        if (Constant.isAdsEnable(activity)) {
            return;
        }
        if (!Constant.isAdShow(activity)) {
            return;
        }

        if (isNetworkConnected(activity)) {
            if (Inter_Failed_Floor == 3 && InterstialAd_High_Floor != null) {
                InterstialAd_High_Floor.show(activity);
            }

            if (Inter_Failed_Floor == 2 && InterstialAd_Medium_Floor != null) {
                InterstialAd_Medium_Floor.show(activity);
            }

            if (Inter_Failed_Floor == 1 && InterstialAd_Regular_Floor != null) {
                InterstialAd_Regular_Floor.show(activity);
            }
            Load_Inter_Floor(activity);
        }

    }

    /**
     * This counts the same way as Navigation_Count but keeps its own static counter and shows the
     * floor ads.
     */
    public void Navigation_Count_Floor(Activity activity, int interMax) {
        if (isNetworkConnected(activity)) {
            if (interMax == Counting_Floor) {
                Show_Inter_Floor(activity);
                Counting_Floor = 0;
            } else {
                Counting_Floor++;
            }
        }
    }

    /**
     * A network that is still connecting counts as connected, and a null active network means
     * offline.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Each call adds a new AdView to the frame, sized to the screen width. The frame is made
     * visible when an ad loads and hidden when loading fails. A consent string starting with "0"
     * returns before any view is created.
     */
    public void loadBanner(final Activity activity, final FrameLayout frameLayout) {
        if (Constant.isAdsEnable(activity)) {
            return;
        }
        if (!Constant.isAdShow(activity)) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String str_consent = prefs.getString("IABTCF_PurposeConsents", "null");
        if (str_consent.startsWith("0")) {
            return;
        }

        adView1 = new AdView(activity);
        adView1.setAdUnitId(adMobData.getBannerAdId1());
        frameLayout.addView(adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.e("TAG", "loadBanner: " + adView1.getAdUnitId());
        // The size must be set before loadAd, since an AdView cannot load without a size.
        adView1.setAdSize(getAdSize(activity));
        adView1.loadAd(adRequest);
        adView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                frameLayout.setVisibility(View.GONE);
                Log.e("TAG", "loadBanner onAdFailedToLoad: " + loadAdError.getMessage());
            }
        });
    }

    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width for the adaptive banner: a 1080 px wide
        // screen at density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

}
