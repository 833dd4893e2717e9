/*
 * Supplies AdMob ad unit ids and an ad click setting. Each getter reads a key through
 * AdMobDataSaved. When that key was never stored, it falls back to a string resource, so the three
 * numbered getters of one kind share one resource default until separate ids are saved. AdMobClass
 * takes its interstitial and banner ids from here.
 */
package com.minelix.apps.two.factor.authentication.MainUtils;

import android.content.Context;

import com.minelix.apps.two.factor.authentication.R;

public class AdMobData {
    Context context;
    AdMobDataSaved adMobDataSaved;

    public AdMobData(Context context) {
        this.context = context;
        adMobDataSaved = new AdMobDataSaved(context);
    }

    /**
     * A null result means the key is missing; a stored empty string is returned as it is rather
     * than replaced by the resource value.
     */
    public String getNativeAdId1() {
        String NativeID = adMobDataSaved.getStringSharedPreferences("AdsNativeId1");
        if (NativeID == null) {
            NativeID = context.getResources().getString(R.string.NATIVE_ID);
        }
        return NativeID;
    }
    public String getNativeAdId2() {
        String NativeID = adMobDataSaved.getStringSharedPreferences("AdsNativeId2");
        if (NativeID == null) {
            NativeID = context.getResources().getString(R.string.NATIVE_ID);
        }
        return NativeID;
    }
    public String getNativeAdId3() {
        String NativeID = adMobDataSaved.getStringSharedPreferences("AdsNativeId3");
        if (NativeID == null) {
            NativeID = context.getResources().getString(R.string.NATIVE_ID);
        }
        return NativeID;
    }

    /**
     * Load_Inter and the first floor step both use this id.
     */
    public String getInterstitialAdId1() {
        String InterID = adMobDataSaved.getStringSharedPreferences("AdsInterstitialAd1");
        if (InterID == null) {
            InterID = context.getResources().getString(R.string.INTER_ID);
        }
        return InterID;
    }
    /**
     * This id feeds the second floor step, Floor_Load_Inter_Medium.
     */
    public String getInterstitialAdId2() {
        String InterID = adMobDataSaved.getStringSharedPreferences("AdsInterstitialAd2");
        if (InterID == null) {
            InterID = context.getResources().getString(R.string.INTER_ID);
        }
        return InterID;
    }
    /**
     * This id feeds the last floor step, Floor_Load_Inter_Regular.
     */
    public String getInterstitialAdId3() {
        String InterID = adMobDataSaved.getStringSharedPreferences("AdsInterstitialAd3");
        if (InterID == null) {
            InterID = context.getResources().getString(R.string.INTER_ID);
        }
        return InterID;
    }

    /**
     * It reads AdsSplashInterstitialAd1 and falls back to the SPLASH_INTER_ID resource; the 2 and
     * 3 variants share that same fallback.
     */
    public String getSplashInterstitialAdId1() {
        String SplashInterID = adMobDataSaved.getStringSharedPreferences("AdsSplashInterstitialAd1");
        if (SplashInterID == null) {
            SplashInterID = context.getResources().getString(R.string.SPLASH_INTER_ID);
        }
        return SplashInterID;
    }
    public String getSplashInterstitialAdId2() {
        String SplashInterID = adMobDataSaved.getStringSharedPreferences("AdsSplashInterstitialAd2");
        if (SplashInterID == null) {
            SplashInterID = context.getResources().getString(R.string.SPLASH_INTER_ID);
        }
        return SplashInterID;
    }
    public String getSplashInterstitialAdId3() {
        String SplashInterID = adMobDataSaved.getStringSharedPreferences("AdsSplashInterstitialAd3");
        if (SplashInterID == null) {
            SplashInterID = context.getResources().getString(R.string.SPLASH_INTER_ID);
        }
        return SplashInterID;
    }

    /**
     * AdMobClass.loadBanner uses this id; the 2 and 3 variants fall back to the same BANNER_ID
     * resource.
     */
    public String getBannerAdId1() {
        String BannerID = adMobDataSaved.getStringSharedPreferences("AdsBannerID1");
        if (BannerID == null) {
            BannerID = context.getResources().getString(R.string.BANNER_ID);
        }
        return BannerID;
    }
    public String getBannerAdId2() {
        String BannerID = adMobDataSaved.getStringSharedPreferences("AdsBannerID2");
        if (BannerID == null) {
            BannerID = context.getResources().getString(R.string.BANNER_ID);
        }
        return BannerID;
    }
    public String getBannerAdId3() {
        String BannerID = adMobDataSaved.getStringSharedPreferences("AdsBannerID3");
        if (BannerID == null) {
            BannerID = context.getResources().getString(R.string.BANNER_ID);
        }
        return BannerID;
    }

    /**
     * It reads the AdsRectBannerID1 key and falls back to RECT_BANNER_ID, like its 2 and 3
     * variants.
     */
    public String getReactBannerAdId1() {
        String RectBannerID = adMobDataSaved.getStringSharedPreferences("AdsRectBannerID1");
        if (RectBannerID == null) {
            RectBannerID = context.getResources().getString(R.string.RECT_BANNER_ID);
        }
        return RectBannerID;
    }
    public String getReactBannerAdId2() {
        String RectBannerID = adMobDataSaved.getStringSharedPreferences("AdsRectBannerID2");
        if (RectBannerID == null) {
            RectBannerID = context.getResources().getString(R.string.RECT_BANNER_ID);
        }
        return RectBannerID;
    }
    public String getReactBannerAdId3() {
        String RectBannerID = adMobDataSaved.getStringSharedPreferences("AdsRectBannerID3");
        if (RectBannerID == null) {
            RectBannerID = context.getResources().getString(R.string.RECT_BANNER_ID);
        }
        return RectBannerID;
    }


    /**
     * It reads AdsAppOpenId and falls back to the OPEN_AD_ID resource.
     */
    public String getAppOpenAdId() {
        String StartAppId = adMobDataSaved.getStringSharedPreferences("AdsAppOpenId");
        if (StartAppId == null) {
            StartAppId = context.getResources().getString(R.string.OPEN_AD_ID);
        }
        return StartAppId;
    }

    /**
     * getIntSharedPreferences returns 0 for a missing key, so both a missing key and a stored 0
     * become 1. Any other value, including a negative one, is returned unchanged.
     */
    public int getAdClick() {
        int AdClick = adMobDataSaved.getIntSharedPreferences("ad_click");
        if (AdClick == 0) {
            AdClick = 1;
        }
        return AdClick;
    }


}
