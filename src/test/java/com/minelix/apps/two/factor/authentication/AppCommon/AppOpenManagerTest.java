/*
 * Checks when the app's ad code asks AdMob for ads, by replacing AppOpenAd.load and
 * InterstitialAd.load with shadows that count calls and answer through the main looper. Each test
 * stores IsAdShow as 1, resets the counters it reads and drives the screens through
 * ActivityController. It moves the looper clock with idle so that posted callbacks and delayed
 * work run.
 */
package com.minelix.apps.two.factor.authentication.AppCommon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.minelix.apps.two.factor.authentication.MainUtils.AdMobDataSaved;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.UIScreen.CreateManualKeyActivity;
import com.minelix.apps.two.factor.authentication.UIScreen.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

/**
 * The app-open ad is tried when the app comes back to the foreground, not between screens;
 * interstitials and banners follow the stored consent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppOpenManagerTest.CountingAppOpenAd.class, AppOpenManagerTest.LoadedInterstitialAd.class})
public class AppOpenManagerTest {

    /** Counts the app-open ad loads; each ends without an ad, as the stand-in's do. */
    @Implements(AppOpenAd.class)
    public static class CountingAppOpenAd {
        /**
         * Static, so it keeps its value from earlier tests; a test sets it to 0 before counting.
         */
        static int loads;

        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAd.AppOpenAdLoadCallback callback) {
            loads++;
            // Posted, so the failure reaches the caller only when the looper is idled, never
            // during load itself.
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(null));
        }
    }

    /** Counts the interstitial loads and shows; each load brings an ad. */
    @Implements(InterstitialAd.class)
    public static class LoadedInterstitialAd {
        static int loads, shows;

        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
            loads++;
            // Only show is overridden, and it counts each time the app shows the loaded ad.
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd() {
                @Override
                public void show(Activity activity) {
                    shows++;
                }
            }));
        }
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void adIsTriedOnReturnFromTheBackgroundOnlyNotOnMovesBetweenScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // A device starts the manifest's providers with the app, InitializationProvider among them.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".androidx-startup").close();
        new AdMobDataSaved(app).savedIntSharedPreferences(Constant.IsAdShow, 1);
        CountingAppOpenAd.loads = 0;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // 3000 ms of clock lets the first start make its single ad try.
        idle(3000);
        assertEquals(1, CountingAppOpenAd.loads);

        // Mirrors a move to another screen: home pauses, the form starts and resumes, and only
        // then does home stop, so some screen is always started.
        home.pause();
        ActivityController<CreateManualKeyActivity> add = Robolectric.buildActivity(CreateManualKeyActivity.class).setup();
        home.stop();
        idle(1000);
        // And back again: the form pauses, and home restarts and resumes before the form stops, so
        // the count must stay at 1.
        add.pause();
        home.restart().resume();
        add.stop().destroy();
        idle(1000);
        assertEquals(1, CountingAppOpenAd.loads);

        // Home stops with no other screen started, which is a move to the background; coming back
        // must try a second ad.
        home.pause().stop();
        idle(1000);
        home.restart().resume();
        idle(1000);
        assertEquals(2, CountingAppOpenAd.loads);
    }

    @Test
    public void aRefusedConsentStoredAsAllZeroDigitsStopsInterstitialsAndBanners() {
        Application app = RuntimeEnvironment.getApplication();
        new AdMobDataSaved(app).savedIntSharedPreferences(Constant.IsAdShow, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // With every digit set to 1, the first home screen loads one interstitial and places one
        // banner view in ad_view_container.
        prefs.edit().putString("IABTCF_PurposeConsents", "1111111111").commit();
        LoadedInterstitialAd.loads = LoadedInterstitialAd.shows = 0;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(100);
        assertEquals(1, LoadedInterstitialAd.loads);
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.ad_view_container)).getChildCount());

        // commit writes at once, so the screens that follow read the all-zero string.
        prefs.edit().putString("IABTCF_PurposeConsents", "0000000000").commit();
        // Every second tap on "add by hand" tries an interstitial; the form it opens loads a banner.
        home.findViewById(R.id.ll_add_token).performClick();
        home.findViewById(R.id.ll_add_token).performClick();
        // The form is built from the intent the taps started, because Robolectric does not start
        // it.
        CreateManualKeyActivity form = Robolectric.buildActivity(CreateManualKeyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle(100);
        // The interstitial loaded earlier is never shown, and the form adds no banner.
        assertEquals(0, LoadedInterstitialAd.shows);
        assertEquals(0, ((ViewGroup) form.findViewById(R.id.ad_view_container)).getChildCount());
        // A further home screen must not load a second interstitial.
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle(100);
        assertEquals(1, LoadedInterstitialAd.loads);
    }
}
