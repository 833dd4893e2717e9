/*
 * Robolectric tests that drive the settings screen, either opened from a started home screen or
 * built on its own, by tapping its rows and checking stored preferences, window flags and the
 * intents each row starts. The screenshot switch is checked against FLAG_SECURE on both the
 * settings and home windows, so one preference must reach every open screen. Screens behind a row
 * are opened through the open helper, and delayed work is run through idle, both shared from
 * TokenTextSettingsTest. Values written in one step, such as the screenshot flag, "lang", "pos"
 * and the tap modes, are read back by later steps of the same test.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import static com.minelix.apps.two.factor.authentication.UIScreen.TokenTextSettingsTest.idle;
import static com.minelix.apps.two.factor.authentication.UIScreen.TokenTextSettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.AppCommon.AppLauncherActivity;
import com.minelix.apps.two.factor.authentication.AppCommon.LanguageScreen;
import com.minelix.apps.two.factor.authentication.MainUtils.AdMobDataSaved;
import com.minelix.apps.two.factor.authentication.MainUtils.SpUtil;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.SharedPreferencesUtil.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The settings screen and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class AppAdvancedActivityTest {
    /**
     * Robolectric's application; its shadow queues the intents of started activities, which tap
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * FLAG_SECURE stops the window's content from being captured, so a set bit is read here as
     * "screenshots not allowed".
     */
    private static boolean secure(android.app.Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so each call yields the
     * intent this click started, provided earlier intents were already taken; it returns null if
     * the click started nothing.
     */
    private Intent tap(AppAdvancedActivity settings, int rowId) {
        settings.findViewById(rowId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenshotsLanguageFaqLinksAndPrivacyOptions() throws Exception {
        HomeActivity home = TokenTextSettingsTest.startHome().get();
        AppAdvancedActivity settings = open(home, R.id.iv_sett, AppAdvancedActivity.class);
        // The privacy options row is hidden in this run, but its click handler is still exercised
        // at the end of the test.
        assertEquals(View.GONE, settings.findViewById(R.id.layput_gdpr_setting).getVisibility());

        // Screenshots start disallowed, so the settings window is secure before the switch is
        // touched.
        assertTrue(secure(settings));
        // The first click allows screenshots and clears the flag on home as well as settings; the
        // second click restores the flag on both windows.
        settings.findViewById(R.id.switch_allow).performClick();
        assertTrue(AdMobDataSaved.isScreenshotAllowed(app));
        assertFalse(secure(settings) || secure(home));
        settings.findViewById(R.id.switch_allow).performClick();
        assertFalse(AdMobDataSaved.isScreenshotAllowed(app));
        assertTrue(secure(settings) && secure(home));

        // No "lang" is stored yet, so row 0 starts selected; tapping row 1 stores "fr" and
        // switches the default locale once the 100 ms idle has run the posted work.
        LanguageScreen language = open(settings, R.id.layoutLanguage, LanguageScreen.class);
        RecyclerView languages = language.findViewById(R.id.languageRecyclerView);
        assertEquals(View.VISIBLE, languages.getChildAt(0).findViewById(R.id.imgSelectLang).getVisibility());
        languages.getChildAt(1).performClick();
        idle(100);
        assertEquals("fr", SpUtil.getInstance().getString("lang", "en"));
        assertEquals("fr", Locale.getDefault().getLanguage());
        // The old row's marker becomes INVISIBLE, not GONE, while the new row's marker turns
        // VISIBLE.
        assertEquals(View.INVISIBLE, languages.getChildAt(0).findViewById(R.id.imgSelectLang).getVisibility());
        assertEquals(View.VISIBLE, languages.getChildAt(1).findViewById(R.id.imgSelectLang).getVisibility());

        FAQActivity faq = open(settings, R.id.layoutHow_to_use, FAQActivity.class);
        View row = ((RecyclerView) faq.findViewById(R.id.rv_faq)).getChildAt(0);
        View answer = row.findViewById(R.id.constraint_answer);
        // Answers start collapsed and each question tap toggles them; the 600 ms idle lets delayed
        // work from the closing tap finish before GONE is checked.
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.constraint_question).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        row.findViewById(R.id.constraint_question).performClick();
        idle(600);
        assertEquals(View.GONE, answer.getVisibility());
        // An open question scrolled away hands its row to another question, which shows closed.
        RecyclerView questions = faq.findViewById(R.id.rv_faq);
        // The question is opened again, then the list scrolls 20 px at a time, at most 100 steps
        // or 2000 px, until the holder that showed position 0 is bound to a later position; that
        // reused row must show closed with its arrow back at 0 degrees.
        RecyclerView.ViewHolder first = questions.findViewHolderForAdapterPosition(0);
        row.findViewById(R.id.constraint_question).performClick();
        idle(600);
        for (int i = 0; i < 100 && first.getAbsoluteAdapterPosition() < 1; i++) {
            questions.scrollBy(0, 20);
        }
        assertTrue(first.getAbsoluteAdapterPosition() > 0);
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(0f, row.findViewById(R.id.arrow_click).getRotation(), 0f);

        // Share opens a chooser wrapping an ACTION_SEND intent whose text ends with the app's
        // package name.
        Intent share = tap(settings, R.id.layoutShare_withFriend);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));
        // Rate opens the store details page for this package, and privacy opens the URL held in
        // the privacy_url string.
        assertEquals("market://details?id=" + app.getPackageName(), tap(settings, R.id.layoutRate_us).getDataString());
        assertEquals(app.getString(R.string.privacy_url), tap(settings, R.id.layoutPrivacy_policy).getDataString());
        Intent more = tap(settings, R.id.layoutMore_apps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer"));

        // What the privacy options row does where it shows (the consent stand-in hides it): once
        // the form is dismissed, the app starts again in a fresh task.
        settings.findViewById(R.id.layput_gdpr_setting).performClick();
        idle(100);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLauncherActivity.class.getName(), restart.getComponent().getClassName());
        // Masking the actual flags with all four keeps only those bits, so the check passes only
        // if every one is set, whatever other flags are present.
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY;
        assertEquals(fresh, restart.getFlags() & fresh);
        // Settings finishes itself after starting the launcher again.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void storedChoicesAreShownAgainAndEachTapScreenStoresItsOwnMode() {
        // Both choices are stored before the screen is built, so the switch, the window flag and
        // the language marker must be read back from storage when the screen is created.
        AdMobDataSaved.setScreenshotAllowed(app, true);
        SpUtil.getInstance().putInt("pos", 2);
        AppAdvancedActivity settings = Robolectric.buildActivity(AppAdvancedActivity.class).setup().get();
        assertTrue(((androidx.appcompat.widget.SwitchCompat) settings.findViewById(R.id.switch_allow)).isChecked());
        assertFalse(secure(settings));
        LanguageScreen language = open(settings, R.id.layoutLanguage, LanguageScreen.class);
        RecyclerView languages = language.findViewById(R.id.languageRecyclerView);
        assertEquals(View.INVISIBLE, languages.getChildAt(0).findViewById(R.id.imgSelectLang).getVisibility());
        // Stored "pos" 2 moves the marker to row 2 and clears it from row 0.
        assertEquals(View.VISIBLE, languages.getChildAt(2).findViewById(R.id.imgSelectLang).getVisibility());

        // Read after both tap screens have saved, to check that each screen wrote its own mode.
        SharedPrefUtil prefs = new SharedPrefUtil(app);
        TokenModificationActivity menu = open(settings, R.id.layout_customize, TokenModificationActivity.class);
        OneClickActivity single = open(menu, R.id.img_one_click, OneClickActivity.class);
        // Choosing copy to clipboard and confirming stores the single-tap mode, read later as 3.
        single.findViewById(R.id.rel_copy_to_clipboard).performClick();
        single.findViewById(R.id.img_ok).performClick();
        TwiceClickActivity twice = open(menu, R.id.img_twice_click, TwiceClickActivity.class);
        assertEquals("Choose Double Tap Action", ((AppCompatTextView) twice.findViewById(R.id.txt_title)).getText().toString());
        // The double-tap screen starts with hide and show checked and copy unchecked, which shows
        // it does not take its state from the single-tap choice just made.
        assertEquals(R.drawable.ic_checked, shadowOf(((ImageView) twice.findViewById(R.id.img_hide_and_show)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_unchecked, shadowOf(((ImageView) twice.findViewById(R.id.img_copy_to_clipboard)).getDrawable()).getCreatedFromResId());
        // Choosing delete and confirming closes the screen and stores the double-tap mode, read as
        // 5.
        twice.findViewById(R.id.rel_delete).performClick();
        twice.findViewById(R.id.img_ok).performClick();
        assertTrue(twice.isFinishing());
        assertEquals(3, prefs.getSingleTapMode());
        assertEquals(5, prefs.getDoubleTapMode());
    }
}
