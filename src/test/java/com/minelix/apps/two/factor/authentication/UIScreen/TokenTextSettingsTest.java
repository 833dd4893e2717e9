/*
 * Tests that token text settings flow from the settings screens into SharedPrefUtil and back onto
 * the home list's code text. The settings screens covered are text size, font, colour and digit
 * grouping. open clicks a view and builds the activity from the intent Robolectric recorded,
 * because no activity is started by itself. startHome waits until HomeFragment has its adapter
 * list before any row is read. The prefs written by one screen are checked on freshly built
 * screens and on the home row, which shows they are stored rather than held in memory.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.Fragments.HomeFragment;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.SharedPreferencesUtil.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Token text size, font, colour and digit grouping, from settings to the home list. */
@RunWith(RobolectricTestRunner.class)
public class TokenTextSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock by millis and runs the tasks that fall due; idle(0) runs
     * only those already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a view and starts the activity that the tap asked for, as the system would. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ActivityController<HomeActivity> startHome() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Polls for up to 200 rounds of a 10 ms sleep, about 2 s, until tokenAdapterList is set by
        // the background load. If it is never set, the loop just ends and later row lookups fail.
        for (int i = 0; i < 200 && fragment.tokenAdapterList == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        // Gives the loaded rows time to bind.
        idle(200);
        return controller;
    }

    private ActivityController<HomeActivity> homeWithOneToken() throws Exception {
        // A TOTP token with no period given, used only to have one row whose code text can be
        // inspected.
        TokenFixtures.put(app, "otpauth://totp/Mail:bob?secret=JBFHX9CSUMMI2IFV", 0);
        return startHome();
    }

    private static TextView homeCode(HomeActivity home) {
        idle(200);
        // The first laid-out child is the only row when one token is stored.
        return ((RecyclerView) home.findViewById(R.id.rv_tokens_list)).getChildAt(0).findViewById(R.id.txt_token_code);
    }

    private static void tapRow(Activity activity, int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolls first, so the view holder at that position exists before it is looked up.
        list.scrollToPosition(position);
        idle(0);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle(0);
    }

    private static int checkMark(Activity activity, int imageId) {
        // Returns the resource ID that the ImageView's drawable was created from, so a checked
        // mark can be told apart from an unchecked one.
        return shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sizeFontColourAndGroupingAreStoredShownOnTheSampleAndDrawnOnHome() throws Exception {
        ActivityController<HomeActivity> homeScreen = homeWithOneToken();
        HomeActivity home = homeScreen.get();
        // Home is paused and stopped, so the restart and resume below make it reapply the
        // settings.
        homeScreen.pause().stop();
        TokenModificationActivity menu = open(open(home, R.id.iv_sett, AppAdvancedActivity.class),
                R.id.layout_customize, TokenModificationActivity.class);
        CustomizeTokenTextActivity text = open(menu, R.id.img_token_text_size, CustomizeTokenTextActivity.class);
        SeekBar bar = text.findViewById(R.id.sb_text_size);
        bar.setProgress(8);
        // setProgress fires only onProgressChanged, so the stop-tracking callback is called by
        // hand, as at the end of a drag. Progress 8 ends up as 20 sp, as asserted below.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Font row 3 gives font3 and colour row 4 gives #1E88E5, as the assertions below expect.
        tapRow(text, R.id.rvfont, 3, R.id.txt_text_style);
        tapRow(text, R.id.rvcolor, 4, R.id.card_text_color);
        TokenSplitActivity split = open(menu, R.id.img_token_with_space, TokenSplitActivity.class);
        split.findViewById(R.id.rel_space_after_three_digit).performClick();
        split.findViewById(R.id.btnOk).performClick();
        assertTrue(split.isFinishing());

        TextView sample = text.findViewById(R.id.txt_sample_text);
        float sp = app.getResources().getDisplayMetrics().scaledDensity;
        Typeface font3 = ResourcesCompat.getFont(app, R.font.font3);
        int blue = Color.parseColor("#1E88E5");
        assertEquals(20 * sp, sample.getTextSize(), 0.01);
        assertSame(font3, sample.getTypeface());
        assertEquals(blue, sample.getCurrentTextColor());

        // Home shows them once it is back in front.
        homeScreen.restart().resume();
        TextView code = homeCode(home);
        // The three-digit grouping shows a six-digit code as two groups of three.
        assertTrue(code.getText().toString(), code.getText().toString().matches("\\d{3} \\d{3}"));
        assertEquals(20 * sp, code.getTextSize(), 0.01);
        assertSame(font3, code.getTypeface());
        assertEquals(blue, code.getCurrentTextColor());
    }

    @Test
    public void eachDigitGroupingIsStoredCheckedAgainAndDrawnOnHome() throws Exception {
        HomeActivity home = homeWithOneToken().get();
        int[][] rows = {{R.id.rel_no_space, R.id.img_no_space}, {R.id.rel_space_after_three_digit, R.id.img_space_after_three_digit},
                {R.id.rel_space_after_two_digit, R.id.img_space_after_two_digit}};
        String[] codes = {"\\d{6}", "\\d{3} \\d{3}", "\\d{2} \\d{2} \\d{2}"};
        // For each grouping, picks its row and confirms it. A newly built screen must check that
        // same row, and home's code must match the pattern.
        for (int i = 0; i < rows.length; i++) {
            TokenSplitActivity split = Robolectric.buildActivity(TokenSplitActivity.class).setup().get();
            split.findViewById(rows[i][0]).performClick();
            split.findViewById(R.id.btnOk).performClick();
            TokenSplitActivity again = Robolectric.buildActivity(TokenSplitActivity.class).setup().get();
            assertEquals(R.drawable.ic_checked, checkMark(again, rows[i][1]));
            assertTrue(homeCode(home).getText().toString().matches(codes[i]));
        }
        // Back without OK keeps the stored grouping.
        TokenSplitActivity split = Robolectric.buildActivity(TokenSplitActivity.class).setup().get();
        split.findViewById(R.id.rel_no_space).performClick();
        split.onBackPressed();
        // The last grouping stored in the loop was two-digit, so picking no-space and then going
        // back leaves two-digit checked.
        assertEquals(R.drawable.ic_checked, checkMark(Robolectric.buildActivity(TokenSplitActivity.class).setup().get(), R.id.img_space_after_two_digit));
    }

    @Test
    public void storedColourOrFontOutsideTheListsOnTheSample() {
        SharedPrefUtil prefs = new SharedPrefUtil(app);
        prefs.setFontColor("#123456");
        prefs.setFontSize(30);
        CustomizeTokenTextActivity text = Robolectric.buildActivity(CustomizeTokenTextActivity.class).setup().get();
        TextView sample = text.findViewById(R.id.txt_sample_text);
        // A colour not in the list and a size of 30 sp are still applied to the sample.
        assertEquals(Color.parseColor("#123456"), sample.getCurrentTextColor());
        assertEquals(30 * app.getResources().getDisplayMetrics().scaledDensity, sample.getTextSize(), 0.01);

        // A font index past the list leaves the sample as laid out, and the lists still work.
        prefs.setFontStyle(99);
        text = Robolectric.buildActivity(CustomizeTokenTextActivity.class).setup().get();
        sample = text.findViewById(R.id.txt_sample_text);
        // With a font index of 99, the sample keeps its laid-out black colour even though #123456
        // is stored.
        assertEquals(Color.BLACK, sample.getCurrentTextColor());
        tapRow(text, R.id.rvcolor, 0, R.id.card_text_color);
        assertEquals(Color.WHITE, sample.getCurrentTextColor());
        // Colour row 0 stores lowercase "#ffffff", and its row shows the check mark.
        assertEquals("#ffffff", prefs.getFontColor());
        RecyclerView colours = text.findViewById(R.id.rvcolor);
        assertEquals(R.drawable.ic_check_black, shadowOf(((ImageView) colours.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.img_selected_color)).getDrawable()).getCreatedFromResId());
    }
}
