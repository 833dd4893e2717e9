/*
 * Tests a token row's actions on the home list, using Robolectric. Tokens go in through
 * TokenFixtures, HomeActivity is started, and rows are driven by clicks, the long-press popup
 * menu, synthetic touch gestures and the search view. Results are checked on the clipboard, the
 * queue of started intents, dialogs and the provider's stored rows. startHome fills the shared
 * home and list fields, so each test calls it before any row, tap, menu or gesture helper.
 * Activities are not launched for real: tests take the recorded intent with nextStarted and build
 * the target activity from it.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.minelix.apps.two.factor.authentication.DatabaseHelper.TokenProvider;
import com.minelix.apps.two.factor.authentication.Fragments.HomeFragment;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.SharedPreferencesUtil.SharedPrefUtil;
import com.minelix.apps.two.factor.authentication.Tokens.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** A token's tap, double tap, long-press menu, search, drag and swipe on the home list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TokenActionsTest {
    /**
     * The HOTP token starts at counter 3. The TOTP token uses a 3600 s period, so its code stays
     * unchanged during a test run except across an hour boundary.
     */
    private static final String BANK = "otpauth://hotp/Bank:al?secret=GEZDGNBVGY3TQOJQ&counter=3";
    private static final String MAIL = "otpauth://totp/Mail:bob?secret=JBFHX9CSUMMI2IFV&period=3600";
    /**
     * The clipboard, the latest popup and the started-activity queue are all read through this
     * application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;
    private RecyclerView list;

    /**
     * Advances the main looper's clock by millis and runs every task that falls due, so timeouts
     * and animations pass without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the token loader's background query finish and its rows bind. */
    private static void settle() throws InterruptedException {
        // Real sleeps give the loader's background thread time to finish, and looper time delivers
        // its posted result: about 300 ms real and 750 ms virtual in all. If rows are not bound by
        // then, row() fails because the view holder is null.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            idle(50);
        }
    }


    /**
     * A second call builds a fresh HomeActivity and repoints home and list at it, which is how a
     * test reloads from stored data.
     */
    private void startHome() throws InterruptedException {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = home.findViewById(R.id.rv_tokens_list);
        settle();
    }

    /**
     * Works only for positions the RecyclerView has laid out; otherwise
     * findViewHolderForAdapterPosition returns null.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row's layout_click child rather than the row itself. Two calls with no idle
     * between them count as a double tap.
     */
    private void tap(int position) {
        row(position).findViewById(R.id.layout_click).performClick();
    }

    private String clip() {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Returns null when nothing is on the clipboard, so tests can prove a tap copied nothing.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /** Long-presses the row and picks the item from its popup menu. */
    private void menu(int position, int item) {
        row(position).performLongClick();
        // The long click opens the menu as a PopupWindow, which is found through the application
        // shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((NavigationView) popup.getContentView().findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        // Picking an item must also dismiss the popup.
        assertFalse(popup.isShowing());
    }

    /** The latest activity started and not yet looked at. */
    private Intent nextStarted() {
        // Removes the intent from the queue, so each call returns a different one. Returns null
        // once none are left, which tests use to check that nothing started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A finger put on the row, held for a long press if asked, moved by dx, dy and lifted. */
    private void gesture(int position, boolean hold, float dx, float dy) {
        View row = row(position);
        // The row's left and top are relative to the list, and the events are sent to the list, so
        // x and y are the row's centre in list coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // With hold set, the finger stays down past the long-press timeout before moving;
        // otherwise it waits one 16 ms frame.
        idle(hold ? ViewConfiguration.getLongPressTimeout() + 50 : 16);
        for (int i = 1; i <= 10; i++) {
            // Ten steps of a tenth of dx and dy each. For example, dy of 1.5 row heights moves the
            // finger 0.15 row heights per step.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            idle(16);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Leaves a second for release and settle animations to run.
        idle(1000);
    }

    /**
     * Picks an option on a tap-action settings screen and confirms it with OK, which must close
     * the screen. The tests call this before startHome.
     */
    private void choose(Class<? extends OneClickActivity> screen, int rowId) {
        OneClickActivity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(rowId).performClick();
        activity.findViewById(R.id.img_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapCopiesTheCodeAndDoubleTapHidesIt() throws Exception {
        Token bank = TokenFixtures.put(app, BANK, 0);
        choose(OneClickActivity.class, R.id.rel_copy_to_clipboard);
        choose(TwiceClickActivity.class, R.id.rel_token_hide_show);
        startHome();

        tap(0);
        // A single tap acts only after the double-tap timeout passes with no second tap, so the
        // clipboard is read after that wait.
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);
        assertEquals(bank.getTokenCode(), clip());

        // Clearing first lets the null check below show that the double tap did not also copy.
        app.getSystemService(ClipboardManager.class).clearPrimaryClip();
        tap(0);
        tap(0);
        idle(2500);
        assertEquals("Hidden", text(row(0), R.id.txt_token_code));
        assertNull(clip());
    }

    @Test
    public void menuDeleteAsksAndYesRemovesTheToken() throws Exception {
        TokenFixtures.put(app, BANK, 0);
        startHome();
        menu(0, R.id.action_delete);
        // The delete item opens a confirmation dialog; No must close it and keep the single row.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.linNo).performClick();
        assertFalse(ask.isShowing());
        // The reload is allowed to run before counting, so a wrong deletion would show up.
        settle();
        assertEquals(1, list.getAdapter().getItemCount());

        menu(0, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.linYes).performClick();
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        // With no tokens left, the empty-list view is shown.
        assertTrue(home.findViewById(R.id.ll_no_token_list_view).isShown());
    }

    @Test
    public void menuShowQrChecksTheCredentialThenShowsAQrOfTheTokenUri() throws Exception {
        Token mail = TokenFixtures.put(app, MAIL, 0);
        // A secure device makes Show QR ask for the device credential first.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        startHome();
        menu(0, R.id.action_show_qr);
        Intent check = nextStarted();
        assertEquals("android.app.action.CONFIRM_DEVICE_CREDENTIAL", check.getAction());
        // Delivers an OK credential result to home; only then does it start the QR screen.
        shadowOf(home).receiveResult(check, Activity.RESULT_OK, null);

        Intent show = nextStarted();
        assertEquals(PasswordQRCodeActivity.class.getName(), show.getComponent().getClassName());
        PasswordQRCodeActivity qr = Robolectric.buildActivity(PasswordQRCodeActivity.class, show).setup().get();
        String uri = mail.toUri(false).toString();
        assertEquals(uri, text(qr.getWindow().getDecorView(), R.id.txt_qr_uri));
        // GraphicsMode NATIVE gives bitmaps real pixel data. ZXing decodes those pixels back to
        // text, which must equal the token's URI from toUri(false).
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_pwd_qr)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals(uri, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());

        qr.findViewById(R.id.img_copy).performClick();
        assertEquals(uri, clip());
        qr.findViewById(R.id.img_share).performClick();
        // Share starts a chooser, whose EXTRA_INTENT holds the send intent carrying the URI as
        // EXTRA_TEXT.
        assertEquals(uri, nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchFiltersDragStoresOrderSwipeHidesAndSwitchShowsHidden() throws Exception {
        TokenFixtures.put(app, BANK, 0);
        TokenFixtures.put(app, MAIL, 1);
        startHome();
        SearchView search = home.findViewById(R.id.search_view);
        // The query "mai" matches only the Mail token.
        search.setQuery("mai", false);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Mail", text(row(0), R.id.txt_issuer_name));
        search.setQuery("zzz", false);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        // A search with no match empties the list but keeps the list shown.
        assertTrue(list.isShown());
        search.setQuery("", false);
        settle();

        // A long hold then a drag of 1.5 row heights down moves Bank below Mail. Restarting home
        // reloads from the provider, which proves the new order was stored.
        gesture(0, true, 0, row(0).getHeight() * 1.5f);
        settle();
        startHome();
        assertEquals("Mail", text(row(0), R.id.txt_issuer_name));
        assertEquals("Bank", text(row(1), R.id.txt_issuer_name));

        // A full-width horizontal swipe on Mail, now first, hides it and leaves only Bank.
        gesture(0, false, list.getWidth(), 0);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bank", text(row(0), R.id.txt_issuer_name));
        home.findViewById(R.id.text_all).performClick();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        // text_all brings hidden tokens back; the hidden Mail, first in stored order, is drawn at
        // half alpha.
        assertEquals(0.5f, row(0).getAlpha(), 0);

        // A list made to show hidden tokens shows them from its first load.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frame, HomeFragment.createInstance(true)).commitNow();
        settle();
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rv_tokens_list)).getAdapter().getItemCount());
    }

    @Test
    public void eachSingleTapModeRunsItsActionAndTapsOnTwoRowsAreTwoSingleTaps() throws Exception {
        Token bank = TokenFixtures.put(app, BANK, 0);
        Token mail = TokenFixtures.put(app, MAIL, 1);
        startHome();
        SharedPrefUtil prefs = new SharedPrefUtil(app);
        // Waiting past the double-tap timeout after each tap makes every tap resolve as a single
        // tap.
        long wait = ViewConfiguration.getDoubleTapTimeout() + 50;

        prefs.setSingleTapMode(0);
        tap(0);
        idle(wait);
        // In mode 0 a tap neither starts an activity nor opens a dialog.
        assertNull(nextStarted());
        assertNull(ShadowDialog.getLatestDialog());

        prefs.setSingleTapMode(1);
        tap(0);
        idle(wait);
        // In mode 1 each tap toggles the code between "Hidden" and the real code.
        assertEquals("Hidden", text(row(0), R.id.txt_token_code));
        tap(0);
        idle(wait);
        assertEquals(bank.getTokenCode(), text(row(0), R.id.txt_token_code));

        prefs.setSingleTapMode(2);
        tap(0);
        // Taps on two different rows within the timeout still give two edits. nextStarted returns
        // the latest first, so Mail's edit comes out before Bank's.
        tap(1);
        idle(wait);
        Intent edit = nextStarted();
        assertEquals(CreateManualKeyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(mail, edit.getParcelableExtra("edit_token"));
        assertEquals(bank, nextStarted().getParcelableExtra("edit_token"));

        prefs.setSingleTapMode(4);
        tap(1);
        idle(wait);
        // In mode 4 a tap opens the QR screen for that token.
        assertEquals(mail, nextStarted().getParcelableExtra("qr_token"));

        prefs.setSingleTapMode(5);
        tap(1);
        idle(wait);
        // In mode 5 a tap opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the row's Edit and lets the form lay out. */
    private CreateManualKeyActivity edit(int position) {
        menu(position, R.id.action_edit);
        CreateManualKeyActivity form = Robolectric.buildActivity(CreateManualKeyActivity.class, nextStarted()).setup().get();
        // Lets the form lay out and fill its fields before they are read.
        idle(100);
        return form;
    }

    private static String interval(Activity form) {
        // This field shows the period for a TOTP token and the counter for an HOTP token, as the
        // 60 and 7 below show.
        return text(form.getWindow().getDecorView(), R.id.edt_interval_time);
    }

    @Test
    public void editOfTokensWithoutIconKeepsPeriodAndCounterAndTypeSwitchPutsTheDefault() throws Exception {
        TokenFixtures.put(app, "otpauth://totp/Mail:bob?secret=JBFHX9CSUMMI2IFV&period=60&digits=8", 0);
        TokenFixtures.put(app, "otpauth://hotp/Bank:al?secret=GEZDGNBVGY3TQOJQ&counter=7", 1);
        startHome();
        CreateManualKeyActivity form = edit(0);
        assertEquals("60", interval(form));
        ((EditText) form.findViewById(R.id.edt_issuer_name)).setText("Post");
        form.findViewById(R.id.img_done).performClick();
        settle();
        form = edit(1);
        assertEquals("7", interval(form));
        form.findViewById(R.id.img_done).performClick();
        settle();
        List<Token> stored = cupboard().withContext(app).query(TokenProvider.TOKEN_URI, Token.class).list();
        assertEquals(2, stored.size());
        // Saving writes back the full URI, with icon=no, sha1 and the digits filled in. The
        // renamed issuer is kept, and the period and counter are unchanged. The list text is the
        // failure message.
        assertTrue(stored.toString(), stored.contains(new Token("otpauth://totp/Mail:bob?secret=JBFHX9CSUMMI2IFV&icon=no&algorithm=sha1&digits=8&issuer=Post&period=60"))
                && stored.contains(new Token("otpauth://hotp/Bank:al?secret=GEZDGNBVGY3TQOJQ&icon=no&algorithm=sha1&digits=6&issuer=Bank&counter=7")));

        // A type picked by hand puts its default in: 30 s for TOTP (0), counter 0 for HOTP (1).
        form = edit(0);
        Spinner type = form.findViewById(R.id.spn_interval_type);
        // Picks the other type and then the original one. For example, if TOTP sits at position 0,
        // the picks are 1 then 0, giving "0" then "30". Returning to the original type shows its
        // default, not the stored 60.
        for (int pick : new int[]{1 - type.getSelectedItemPosition(), type.getSelectedItemPosition()}) {
            type.setSelection(pick);
            idle(100);
            assertEquals(pick == 0 ? "30" : "0", interval(form));
        }
    }

    @Test
    public void menuEditOpensEditorAndQrNeedsAConfirmedCredentialOnlyOnce() throws Exception {
        Token bank = TokenFixtures.put(app, BANK, 0);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        startHome();
        menu(0, R.id.action_edit);
        assertEquals(bank, nextStarted().getParcelableExtra("edit_token"));

        menu(0, R.id.action_show_qr);
        // A cancelled credential check starts nothing.
        shadowOf(home).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertNull(nextStarted());
        menu(0, R.id.action_show_qr);
        shadowOf(home).receiveResult(nextStarted(), Activity.RESULT_OK, null);
        // After one confirmed credential, the QR screen opens.
        assertEquals(bank, nextStarted().getParcelableExtra("qr_token"));
        menu(0, R.id.action_show_qr);
        // A later Show QR goes straight to the QR screen with no new credential request.
        assertEquals(bank, nextStarted().getParcelableExtra("qr_token"));
    }
}
