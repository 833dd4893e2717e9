/*
 * Holds the app's shared preference key names, ad unit key names and process-wide mutable state,
 * such as the applied locale, the ads flag and four shared ad-data lists. It also provides helpers
 * that read stored flags to decide ad display and purchase state, apply the stored language to an
 * activity, and set or clear screenshot protection on an activity's window.
 */
package com.minelix.apps.two.factor.authentication.MainUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.minelix.apps.two.factor.authentication.MainUtils.AdsGridServiceUtils.AdsDataGetSet;

import java.util.ArrayList;
import java.util.Locale;

public class Constant {

    /**
     * Overwritten by every setLanguage call, so both hold the configuration and locale applied
     * last.
     */
    public static Configuration config;
    public static Locale locale;

    public static final String PREFS_NAME = "auths";
    public static final String IS_PURCHASED="is_purchased";

    /**
     * Only updated when isAdsEnable runs; before that it keeps the default false.
     */
    public static boolean IS_Ads_Enable;

    public static final String DATE_FIRST_LAUNCH = "date_first_launch";
    public static final String IS_REMIND_ME_LATER = "is_remind_me_later";
    public static final String DATE_RATE_LAUNCH = "date_first_launch_rate";
    /**
     * This is a preference key, not a setting value; AppController and isAdShow both read the int
     * stored under it.
     */
    public static final String IsAdShow = "5";
    public static final String StartScreenCount = "StartScreenCount";
    public static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=SampleDeveloper";

    public static final String ThemeColor = "ThemeColor";
    public static int position = 0;
    public static final String ADClick = "ad_click";

    public static final String AdsLink = "http://adsdata.example/app/getAllData.php";

    //Admob ADS
    public static final String AdsBannerID1 = "AdsBannerID1";
    public static final String AdsBannerID2 = "AdsBannerID2";
    public static final String AdsBannerID3 = "AdsBannerID3";

    public static final String AdsRectBannerID1 = "AdsRectBannerID1";
    public static final String AdsRectBannerID2 = "AdsRectBannerID2";
    public static final String AdsRectBannerID3 = "AdsRectBannerID3";

    public static final String AdsInterstitialAd1 = "AdsInterstitialAd1";
    public static final String AdsInterstitialAd2 = "AdsInterstitialAd2";
    public static final String AdsInterstitialAd3 = "AdsInterstitialAd3";

    public static final String AdsSplashInterstitialAd1 = "AdsSplashInterstitialAd1";
    public static final String AdsSplashInterstitialAd2 = "AdsSplashInterstitialAd2";
    public static final String AdsSplashInterstitialAd3 = "AdsSplashInterstitialAd3";

    public static final String AdsNativeId1 = "AdsNativeId1";
    public static final String AdsNativeId2 = "AdsNativeId2";
    public static final String AdsNativeId3 = "AdsNativeId3";

    public static final String AdsAppOpenId = "AdsAppOpenId";

    //Top Admob ADS
    public static final ArrayList<AdsDataGetSet> arrTopAdData = new ArrayList<>();
    //Recommended Ads
    public static final ArrayList<AdsDataGetSet> arrRecommendedAdData = new ArrayList<>();
    //More App Ads
    public static final ArrayList<AdsDataGetSet> arrAppAdData = new ArrayList<>();
    //Single Icon Ads
    public static final ArrayList<AdsDataGetSet> arrSingleIconAdData = new ArrayList<>();

    public static final String PREF_KEY_TOKEN_COUNT = "next_token_orders";

    /**
     * Builds a new AdMobDataSaved on each call and returns true only when the stored int is
     * exactly 1; any other stored value gives false.
     */
    public static boolean isAdShow(Context context) {
        return new AdMobDataSaved(context).getIntSharedPreferences(IsAdShow) == 1;
    }


    public static boolean isAdsEnable(Context context){
        // Reads the IS_PURCHASED flag from SpUtil, so SpUtil must already be initialised, as
        // AppController.onCreate does.
        IS_Ads_Enable = SpUtil.getInstance().getBoolean(Constant.IS_PURCHASED);
        return IS_Ads_Enable;
    }
    public static void setLanguage(Activity activity){
        config = activity.getResources().getConfiguration();
        // Falls back to "en" when no language has been stored.
        String lang = SpUtil.getInstance().getString("lang", "en");
        locale = new Locale(lang);
        Locale.setDefault(locale);
        config.locale = locale;
        // This updates the base context's resources and the JVM default locale, so it should run
        // before the activity inflates its views for strings to use the new language.
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
    }

    public static void setScreenShotFlag(Activity activity){
        if (AdMobDataSaved.isScreenshotAllowed(activity)) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        } else {
            // FLAG_SECURE blocks screenshots and screen recording of the window; the branch above
            // removes it when screenshots are allowed.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        }
    }

}
