/*
 * Tests the password manager screens reached from settings: the password generator, its QR
 * display, website entries and notes. Website passwords are stored through PwdDatabaseService,
 * encrypted with CryptOfAES. tap drains the main looper after each click, and open follows a click
 * to the screen it started, checks its class and builds it from that intent. Rows of the manager's
 * lists are read after a simulated return to the front and a forced layout. NATIVE graphics mode
 * gives the QR bitmap real pixels, so ZXing can decode it.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.minelix.apps.two.factor.authentication.Model.Note;
import com.minelix.apps.two.factor.authentication.Model.Website;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.passwordmanager.CryptOfAES;
import com.minelix.apps.two.factor.authentication.passwordmanager.PasswordStrength;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordManagerTest {

    /**
     * Draining the looper after the click lets any work the click posted finish before the caller
     * checks its effects.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and starts the screen it asked for, which must be cls. */
    private static <T extends Activity> ActivityController<T> open(Activity from, View view, Class<T> cls) {
        // The started intent is reused, so extras such as "type" and "id" reach the new screen;
        // the returned controller has already been set up.
        tap(view);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Sets the text directly without key events; text watchers still run.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the first item of the primary clip, so something must have been copied first.
     */
    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Settings' manager row opens the password hub. */
    private static CreatePasswordActivity hub() {
        // The hub is whatever settings' manager row starts, checked by class in open.
        AppAdvancedActivity settings = Robolectric.setupActivity(AppAdvancedActivity.class);
        return open(settings, settings.findViewById(R.id.layout_manager), CreatePasswordActivity.class).get();
    }

    /** The first row of the list after the manager screen came back to the front. */
    private static View firstRow(ActivityController<ManagePasswordActivity> manager, int listId) {
        // Pause then resume replays coming back from a create or details screen, and the idle runs
        // the work that causes. Measuring and laying out the list at 1000 by 2000 px makes it
        // create child views, so getChildAt(0) returns a row.
        manager.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = manager.get().findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    @Test
    public void generatorMakesPasswordOfChosenKindsAndLengthCopiesItAndShowsItAsQr() throws Exception {
        CreatePasswordActivity hub = hub();
        // Capitals are switched off, special characters on, and spinner position 16 is chosen.
        PasswordGenerateActivity gen = open(hub, hub.findViewById(R.id.img_create_password), PasswordGenerateActivity.class).get();
        ((CheckBox) gen.findViewById(R.id.ch_capital_case)).setChecked(false);
        ((CheckBox) gen.findViewById(R.id.ch_special_char)).setChecked(true);
        ((Spinner) gen.findViewById(R.id.spn_pass_size)).setSelection(16);
        tap(gen.findViewById(R.id.createPwdRel1));

        String pwd = text(gen, R.id.txt_create_pass);
        // With that setup the password is 20 characters from lower case, digits and the listed
        // symbols, with no capitals.
        assertTrue(pwd, pwd.matches("[a-z0-9!_@#$%^&+=\\]]{20}"));
        // The strength label must match what PasswordStrength computes for the same password.
        assertEquals(PasswordStrength.verifyPasswordStrength(gen, pwd), text(gen, R.id.txt_password_strength));
        tap(gen.findViewById(R.id.rel_copy_to_clipboard));
        assertEquals(pwd, clip());

        // The QR screen draws the current password; its pixels go through RGBLuminanceSource and
        // HybridBinarizer to QRCodeReader, which must decode the same text.
        PasswordQRCodeActivity qr = open(gen, gen.findViewById(R.id.RelCreateQr1), PasswordQRCodeActivity.class).get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_pwd_qr)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals(pwd, decoded);
    }

    @Test
    public void websiteIsSavedEncryptedShownCopiedOpenedEditedAndDeleted() throws Exception {
        CreatePasswordActivity hub = hub();
        ActivityController<ManagePasswordActivity> manager = open(hub, hub.findViewById(R.id.img_manage_password), ManagePasswordActivity.class);
        ManagePasswordActivity m = manager.get();
        // The empty-list placeholder is a sibling of the website list inside the same parent, and
        // it shows while nothing is stored.
        View placeholder = ((View) m.findViewById(R.id.rv_website_list).getParent()).findViewById(R.id.rel_no_passwords);
        assertEquals(View.VISIBLE, placeholder.getVisibility());

        WebsitePwdActivity create = open(m, m.findViewById(R.id.img_add_website), WebsitePwdActivity.class).get();
        type(create, R.id.edt_create_name, "Mail");
        type(create, R.id.edt_create_login, "bob");
        type(create, R.id.edt_create_password, "s3cret");
        type(create, R.id.edt_create_url, "example.com");
        type(create, R.id.edt_create_desc, "inbox");
        tap(create.findViewById(R.id.rel_create_website));
        // Saving closes the create screen; the stored value differs from the typed password but
        // decrypts back to it.
        assertTrue(create.isFinishing());
        String stored = new PwdDatabaseService(m).getAll().get(0).getPassword();
        assertNotEquals("s3cret", stored);
        assertEquals("s3cret", new CryptOfAES(m).decrypt(stored));

        View row = firstRow(manager, R.id.rv_website_list);
        // After the reload the placeholder hides and row 0 shows the saved name.
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals("Mail", text(row, R.id.txt_name));
        WebsitePwdActivity details = open(m, row, WebsitePwdActivity.class).get();
        // Details show the decrypted password masked; the eye tap removes the transformation, so
        // it shows in plain text.
        TextView password = details.findViewById(R.id.txt_details_password);
        assertEquals("s3cret", password.getText().toString());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(details.findViewById(R.id.img_visible_password));
        assertNull(password.getTransformationMethod());
        tap(details.findViewById(R.id.rl_copy_username));
        assertEquals("bob", clip());
        tap(details.findViewById(R.id.rl_copy_password));
        assertEquals("s3cret", clip());
        tap(details.findViewById(R.id.rl_browser));
        Intent browse = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://example.com", browse.getDataString());

        // The edit menu item switches details into edit fields, and saving closes the screen; the
        // row shows the new name after the next reload.
        shadowOf(details).clickMenuItem(R.id.action_edit);
        shadowOf(Looper.getMainLooper()).idle();
        type(details, R.id.edt_create_name, "Webmail");
        tap(details.findViewById(R.id.btn_website_edit));
        assertTrue(details.isFinishing());
        row = firstRow(manager, R.id.rv_website_list);
        assertEquals("Webmail", text(row, R.id.txt_name));

        // A long press asks for confirmation, and the positive button removes the entry from
        // storage.
        row.performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, new PwdDatabaseService(m).getAll().size());
    }

    @Test
    public void noteIsSavedShownEditedAndDeleted() {
        CreatePasswordActivity hub = hub();
        ActivityController<ManagePasswordActivity> manager = open(hub, hub.findViewById(R.id.img_manage_password), ManagePasswordActivity.class);
        ManagePasswordActivity m = manager.get();
        PasswordNotesActivity create = open(m, m.findViewById(R.id.img_add_note), PasswordNotesActivity.class).get();
        type(create, R.id.edt_note_title, "Wifi");
        type(create, R.id.edt_description, "hunter2");
        // Saving the note closes the create screen, and the note then appears in the note list.
        tap(create.findViewById(R.id.rel_create));
        assertTrue(create.isFinishing());

        View row = firstRow(manager, R.id.rv_note_list);
        PasswordNotesActivity details = open(m, row, PasswordNotesActivity.class).get();
        assertEquals("Wifi", text(details, R.id.txt_note_title));
        assertEquals("hunter2", text(details, R.id.txt_description));
        shadowOf(details).clickMenuItem(R.id.action_edit);
        shadowOf(Looper.getMainLooper()).idle();
        type(details, R.id.edt_note_title, "Home wifi");
        tap(details.findViewById(R.id.btn_edit_note));
        assertTrue(details.isFinishing());

        row = firstRow(manager, R.id.rv_note_list);
        assertEquals("Home wifi", text(row, R.id.txt_note_title));
        details = open(m, row, PasswordNotesActivity.class).get();
        // Delete from the menu closes details at once and empties the note table.
        shadowOf(details).clickMenuItem(R.id.action_delete);
        assertTrue(details.isFinishing());
        assertEquals(0, new PwdDatabaseService(m).getAllNotes().size());
    }

    @Test
    public void badInputsSaveOrGenerateNothing() {
        // "create" in the "type" extra opens the empty form. Login and password are filled, so
        // only the blank name and the malformed URL get errors, and nothing is stored.
        WebsitePwdActivity create = Robolectric.buildActivity(WebsitePwdActivity.class,
                new Intent().putExtra("type", "create")).setup().get();
        type(create, R.id.edt_create_login, "bob");
        type(create, R.id.edt_create_password, "s3cret");
        type(create, R.id.edt_create_url, "not a url");
        tap(create.findViewById(R.id.rel_create_website));
        assertEquals(create.getString(R.string.name_err), ((TextView) create.findViewById(R.id.edt_create_name)).getError().toString());
        assertEquals(create.getString(R.string.url_err), ((TextView) create.findViewById(R.id.edt_create_url)).getError().toString());
        assertEquals(0, new PwdDatabaseService(create).getAll().size());

        PasswordGenerateActivity gen = Robolectric.setupActivity(PasswordGenerateActivity.class);
        // With all four character kinds off, generation shows a toast instead of a password.
        for (int id : new int[]{R.id.ch_small_case, R.id.ch_capital_case, R.id.ch_numbers, R.id.ch_special_char}) {
            ((CheckBox) gen.findViewById(id)).setChecked(false);
        }
        tap(gen.findViewById(R.id.createPwdRel1));
        assertEquals(gen.getString(R.string.no_password_generated), ShadowToast.getTextOfLatestToast());
        // With no password generated, the QR tap starts no screen.
        tap(gen.findViewById(R.id.RelCreateQr1));
        assertNull(shadowOf(gen).getNextStartedActivity());
    }

    /** A website stored as the create screen stores it; its id. */
    private static int storeWebsite() throws Exception {
        // Builds the row as the create screen would, with an encrypted password; returning the id
        // of row 0 holds only while the table was empty before.
        Context app = RuntimeEnvironment.getApplication();
        Website website = new Website();
        website.setName("Mail");
        website.setLogin("bob");
        website.setPassword(new CryptOfAES(app).encrypt("s3cret"));
        website.setUrl("example.com");
        website.setDescription("inbox");
        new PwdDatabaseService(app).addWebsite(website);
        return new PwdDatabaseService(app).getAll().get(0).getId();
    }

    @Test
    public void longPressOnWebsiteRowAsksToDeleteWithoutOpeningIt() throws Exception {
        storeWebsite();
        ActivityController<ManagePasswordActivity> manager = Robolectric.buildActivity(ManagePasswordActivity.class).setup();
        View row = firstRow(manager, R.id.rv_website_list);
        // A long press is made by hand: DOWN, then 2 s on the looper clock, past the long-press
        // timeout, then UP with the same down time. The dialog must show and no screen start, so
        // the release after a long press is not taken as a click.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(manager.get()).getNextStartedActivity());
    }

    @Test
    public void websiteDetailsKeepMenuAndEditAfterRotation() throws Exception {
        int id = storeWebsite();
        // "details" with the stored id opens the read-only view; recreate rebuilds the activity as
        // a configuration change would.
        ActivityController<WebsitePwdActivity> controller = Robolectric.buildActivity(WebsitePwdActivity.class,
                new Intent().putExtra("type", "details").putExtra("id", id)).setup();
        controller.recreate();
        WebsitePwdActivity details = controller.get();
        shadowOf(details).clickMenuItem(R.id.action_edit);
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, edit still fills the form from the stored entry, and the menu shows
        // delete while hiding edit.
        assertEquals("Mail", text(details, R.id.edt_create_name));
        Menu menu = ((Toolbar) details.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        assertFalse(menu.findItem(R.id.action_edit).isVisible());
    }

    @Test
    public void noteDetailsKeepMenuAndEditAfterRotation() {
        PwdDatabaseService service = new PwdDatabaseService(RuntimeEnvironment.getApplication());
        Note note = new Note();
        note.setTitle("Wifi");
        note.setText("hunter2");
        service.addNote(note);
        // The note's id is read back from storage, since the table holds only this note.
        ActivityController<PasswordNotesActivity> controller = Robolectric.buildActivity(PasswordNotesActivity.class,
                new Intent().putExtra("type", "details").putExtra("id", service.getAllNotes().get(0).getId())).setup();
        controller.recreate();
        PasswordNotesActivity details = controller.get();
        Menu menu = ((Toolbar) details.findViewById(R.id.toolbar)).getMenu();
        // After recreation the details menu still offers edit, and choosing it fills the title
        // field.
        assertTrue(menu.findItem(R.id.action_edit).isVisible());
        shadowOf(details).clickMenuItem(R.id.action_edit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wifi", text(details, R.id.edt_note_title));
    }
}
