/*
 * Static helpers that each fire an Intent from the given activity. Rating opens the store app and
 * falls back to the web store page. Sharing sends a text link through a chooser. The privacy and
 * more-apps helpers open URLs in a viewer.
 */
package com.minelix.apps.two.factor.authentication.MainUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.minelix.apps.two.factor.authentication.R;

/**
 * Store, share and privacy links of the settings and exit screens.
 */
public class PlayStoreGo {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    public static void onClickRateUs(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            openLink(activity, STORE_LINK + activity.getPackageName());
        }
    }

    public static void onClickShare(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is the web store link, so recipients without the store app can still
        // open it.
        intent.putExtra(Intent.EXTRA_TEXT, STORE_LINK + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with_friends)));
    }

    public static void onClickPrivacy(Activity activity) {
        openLink(activity, activity.getString(R.string.privacy_url));
    }

    public static void onClickMoreApps(Activity activity) {
        openLink(activity, Constant.MORE_APP_LINK);
    }

    private static void openLink(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
