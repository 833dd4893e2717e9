/*
 * Tests the launch flow and the home token list. The first launch goes through the intro screens
 * and later launches go straight home; the tests also cover TOTP and HOTP rows, the empty-list
 * view, back handling and tokens posted as TokenEvent on the AppController bus. Tokens are stored
 * with TokenFixtures before home starts, and startHome waits until the list fragment has loaded
 * them. The main looper runs paused, so idle decides when posted tasks, such as the rows' periodic
 * tickers, run.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.AppCommon.AppCloseActivity;
import com.minelix.apps.two.factor.authentication.AppCommon.AppLauncherActivity;
import com.minelix.apps.two.factor.authentication.Events.TokenEvent;
import com.minelix.apps.two.factor.authentication.Fragments.HomeFragment;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.Tokens.Token;
import com.minelix.apps.two.factor.authentication.Util.FeedbackDialog;
import com.minelix.apps.two.factor.authentication.intro.IntroAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String TOTP = "otpauth://totp/Mail:bob?secret=JBFHX9CSUMMI2IFV&period=30";
    private static final String HOTP = "otpauth://hotp/Bank:al?secret=JBFHX9CSUMMI2IFV&counter=3";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; idle(0)
     * runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the next started intent off the queue and returns its class name, or null if nothing
     * was started.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }


    /** Starts home and waits for the token loader's first result. */
    private HomeActivity startHome() throws InterruptedException {
        // Real 10 ms sleeps give the off-thread load time to finish, and idle(0) delivers what it
        // posts; the wait gives up after 200 tries, about 2 s.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame);
        for (int i = 0; i < 200 && fragment.tokenAdapterList == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        // Runs 200 ms more, so rows bound from the first result have ticked at least once.
        idle(200);
        return home;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartGoesThroughIntroToHomeAndLaterStartsGoStraightHome() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(AppLauncherActivity.class).setup();
        // 1500 ms covers the launcher's wait; on a first run it goes to the intro.
        idle(1500);
        assertEquals(IntroAppActivity.class.getName(), nextStarted());

        IntroAppActivity intro = Robolectric.buildActivity(IntroAppActivity.class).setup().get();
        View next = intro.findViewById(R.id.txt_next);
        // The intro takes three taps: the first two start nothing and the third starts home.
        next.performClick();
        next.performClick();
        assertEquals(null, nextStarted());
        next.performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted());

        // This second launch goes straight home, so finishing the intro was remembered.
        Robolectric.buildActivity(AppLauncherActivity.class).setup();
        idle(1500);
        assertEquals(HomeActivity.class.getName(), nextStarted());
    }

    @Test
    public void homeListsTotpCodeWithSecondsLeftAndHotpWithRefresh() throws Exception {
        Token totp = TokenFixtures.put(app, TOTP, 0);
        TokenFixtures.put(app, HOTP, 1);
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.rv_tokens_list);
        // Two rows, TOTP at position 0 and HOTP at 1, following the order argument passed to
        // TokenFixtures.
        assertEquals(2, list.getChildCount());

        View totpRow = list.getChildAt(0);
        // The row's 100 ms tick reads the clock again; compare within the second it ran in.
        long second;
        String shown, expected;
        // Takes the wall-clock second, runs one tick, then reads the row; if the second changed
        // meanwhile the loop retries, so code and countdown are compared for the same second. At a
        // second where second % 30 is 29, the row must show "1 Sec".
        do {
            second = System.currentTimeMillis() / 1000;
            idle(100);
            shown = text(totpRow, R.id.txt_token_code) + " " + text(totpRow, R.id.txt_counter);
            expected = totp.getTokenCode() + " " + (30 - second % 30) + " Sec";
        } while (second != System.currentTimeMillis() / 1000);
        assertEquals(expected, shown);
        // Only HOTP rows have a refresh button; TOTP rows count down instead.
        assertEquals(View.GONE, totpRow.findViewById(R.id.img_refresh).getVisibility());
        View hotpRow = list.getChildAt(1);
        assertEquals(View.VISIBLE, hotpRow.findViewById(R.id.img_refresh).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_token_list_view).getVisibility());
    }

    @Test
    public void emptyListShowsAddOptionsAndGuideLink() throws Exception {
        HomeActivity home = startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_token_list_view).getVisibility());
        for (int id : new int[]{R.id.ll_add_token, R.id.ll_scan_qr_code, R.id.ll_upload_photo, R.id.guideReadHereTxt}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }

    @Test
    public void backOpensExitPromptNoReturnsAndFirstTokenBringsRatingDialog() throws Exception {
        HomeActivity home = startHome();
        // Back opens the exit prompt instead of finishing home, and "no" closes only the prompt.
        home.onBackPressed();
        assertEquals(AppCloseActivity.class.getName(), nextStarted());
        AppCloseActivity exit = Robolectric.buildActivity(AppCloseActivity.class).setup().get();
        exit.findViewById(R.id.ll_no).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(home.isFinishing());

        // The list was empty, so this first token must open the rating dialog.
        AppController.getBus().post(new TokenEvent(TOTP));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tokenEventBeforeTheFirstLoadIsStoredAndListed() throws Exception {
        // This home is created and started but never resumed before the event arrives; the one row
        // shown by a fully started home afterwards proves the token was stored anyway.
        Robolectric.buildActivity(HomeActivity.class).create().start();
        AppController.getBus().post(new TokenEvent(TOTP));
        assertEquals(1, ((RecyclerView) startHome().findViewById(R.id.rv_tokens_list)).getChildCount());
    }

    /** The row tickers waiting in the main queue. */
    private static int tickers() {
        int count = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            count += m.getTarget() != null && m.getTarget().getClass().getSimpleName().equals("TimeTicker") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void rowsBoundAgainKeepOneTickerEach() throws Exception {
        TokenFixtures.put(app, TOTP, 0);
        RecyclerView list = startHome().findViewById(R.id.rv_tokens_list);
        // Rebinding the same row three times must leave exactly one pending ticker, not one per
        // bind.
        for (int i = 0; i < 3; i++) {
            list.getAdapter().notifyDataSetChanged();
            idle(50);
        }
        assertEquals(1, tickers());
    }

    @Test
    public void tokenAddedToFilledListBringsNoRatingDialog() throws Exception {
        // The list already holds a token, so adding another shows no dialog at all.
        TokenFixtures.put(app, HOTP, 0);
        startHome();
        AppController.getBus().post(new TokenEvent(TOTP));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void hotpRefreshShowsAndStoresTheNextCode() throws Exception {
        // The local copy is advanced first, so its code is the one expected after a refresh.
        Token hotp = TokenFixtures.put(app, HOTP, 0);
        hotp.incrementCounter();
        View row = ((RecyclerView) startHome().findViewById(R.id.rv_tokens_list)).getChildAt(0);
        row.findViewById(R.id.img_refresh).performClick();
        assertEquals(hotp.getTokenCode(), text(row, R.id.txt_token_code));

        // A second home loads from storage; showing the same code proves the new counter was
        // saved.
        View reloaded = ((RecyclerView) startHome().findViewById(R.id.rv_tokens_list)).getChildAt(0);
        assertEquals(hotp.getTokenCode(), text(reloaded, R.id.txt_token_code));
    }
}
