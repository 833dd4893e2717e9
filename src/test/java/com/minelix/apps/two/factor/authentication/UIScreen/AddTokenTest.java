/*
 * Tests the three ways of adding a token: by hand, by camera scan and from a gallery image. Each
 * path ends on the home list, whose first row must show 755224. Each screen is built from the
 * intent the home screen started, and the screens that return a token finish with a result that
 * returnResult hands back to home. Loaders work on other threads, so the helpers mix real sleeps
 * with idling the main looper. The gallery test makes real PNGs, which NATIVE graphics mode
 * encodes and decodes.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.minelix.apps.two.factor.authentication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTokenTest {
    // RFC 4226 seed: counter 0 gives 755224
    private static final String SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
    /**
     * HOTP at counter 0, with Bank before the colon and alice as the label.
     */
    private static final String URI = "otpauth://hotp/Bank:alice?secret=" + SECRET + "&counter=0";

    @Test
    public void tokenEnteredByHandIsOnHomeListAndSameTokenTwiceIsDuplicate() throws Exception {
        HomeActivity home = startHome();
        addByHand(home);
        assertEquals(home.getString(R.string.token_added), ShadowToast.getTextOfLatestToast());
        assertEquals("755224", codeOnHomeList(home));

        // The same values again must be refused as a duplicate.
        addByHand(home);
        assertEquals(home.getString(R.string.toast_duplicate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedOtpauthIsAddedAndOtherTextShowsWrongCodeDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = startHome();
        Intent request = clickOnHome(home, R.id.ll_scan_qr_code);
        QrCodeScanActivity scan = Robolectric.buildActivity(QrCodeScanActivity.class, request).setup().get();

        // call_back is fed a decoded result directly, so no camera runs; text that is not an
        // otpauth URI must open the wrong-code dialog.
        scan.call_back.barcodeResult(new BarcodeResult(new Result("https://example.com", null, null, BarcodeFormat.QR_CODE), null));
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertTrue(wrong.isShowing());
        // Continuing to scan closes the dialog and keeps the scan screen open.
        wrong.findViewById(R.id.relContinueScanning).performClick();
        assertFalse(wrong.isShowing());
        assertFalse(scan.isFinishing());

        scan.call_back.barcodeResult(new BarcodeResult(new Result(URI, null, null, BarcodeFormat.QR_CODE), null));
        // The otpauth text must finish the scan screen, whose result then reaches home.
        returnResult(home, request, scan);
        assertEquals("755224", codeOnHomeList(home));
    }

    @Test
    public void galleryImageWithOtpauthQrIsAddedAndOtherImageIsNot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Two images go into the media store: one holding a QR code of URI, one plain white.
        Uri withQr = addToGallery(png(URI));
        Uri without = addToGallery(png(null));
        HomeActivity home = startHome();
        Intent request = clickOnHome(home, R.id.ll_upload_photo);
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, request).setup().get();
        RecyclerView gallery = upload.findViewById(R.id.rvGallery);
        // Lets the gallery list bind its rows before they are clicked.
        idle();

        // uriArrayList gives each image's position, because the order of the rows is up to the
        // activity.
        gallery.findViewHolderForAdapterPosition(upload.uriArrayList.indexOf(without)).itemView.performClick();
        assertFalse(upload.isFinishing());
        assertEquals(upload.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());

        gallery.findViewHolderForAdapterPosition(upload.uriArrayList.indexOf(withQr)).itemView.performClick();
        returnResult(home, request, upload);
        assertEquals("755224", codeOnHomeList(home));
    }

    @Test
    public void intervalZeroByHandIsInvalidAndHomeStillShowsTheOtherTokens() throws Exception {
        // The home list starts with a token whose code is 755224, and the end of the test expects
        // it to be the only row.
        TokenFixtures.put(RuntimeEnvironment.getApplication(), URI, 0);
        HomeActivity home = startHome();
        CreateManualKeyActivity form = Robolectric.buildActivity(CreateManualKeyActivity.class, clickOnHome(home, R.id.ll_add_token)).setup().get();
        idle();
        ((EditText) form.findViewById(R.id.edt_issuer_name)).setText("Mail");
        ((EditText) form.findViewById(R.id.edt_secret_key)).setText("JBFHX9CSUMMI2IFV");
        ((EditText) form.findViewById(R.id.edt_interval_time)).setText("0");
        // A zero interval must end in the invalid_token toast; TokenTest shows that a period of 0
        // makes Token throw.
        form.findViewById(R.id.img_done).performClick();
        idle();
        assertEquals(home.getString(R.string.invalid_token), ShadowToast.getTextOfLatestToast());

        // A fresh home screen must still show just the first token, so nothing was stored.
        HomeActivity again = startHome();
        assertEquals("755224", codeOnHomeList(again));
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_tokens_list)).getAdapter().getItemCount());
    }

    @Test
    public void manualEntryFieldErrorsAddNothing() {
        CreateManualKeyActivity form = Robolectric.buildActivity(CreateManualKeyActivity.class).setup().get();
        idle();
        EditText label = form.findViewById(R.id.edt_issuer_name);
        EditText interval = form.findViewById(R.id.edt_interval_time);
        EditText secret = form.findViewById(R.id.edt_secret_key);
        // Each step below fills the field that failed before and breaks the next one: first no
        // label, then an empty interval, then a 7-character secret.
        secret.setText(SECRET);
        form.findViewById(R.id.img_done).performClick();
        assertNotNull(label.getError());

        label.setText("Bank");
        interval.setText("");
        form.findViewById(R.id.img_done).performClick();
        assertNotNull(interval.getError());

        interval.setText("30");
        secret.setText("GEZDGNB");
        form.findViewById(R.id.img_done).performClick();
        assertNotNull(secret.getError());
        // None of the errors may finish the form.
        assertFalse(form.isFinishing());
    }

    private static void idle() {
        // Runs every task already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static Intent clickOnHome(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        idle();
        // This intent both builds the next screen and is the request that returnResult later
        // answers.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void returnResult(HomeActivity home, Intent request, Activity screen) {
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and data to home as the answer to request.
        shadowOf(home).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The code in the first row, once the list's loader has reloaded it in the background. */
    private static String codeOnHomeList(HomeActivity home) throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.rv_tokens_list);
        // Up to 50 rounds of 100 ms real time, 5 s in all, because the loader works off the main
        // thread.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        return ((TextView) list.getChildAt(0).findViewById(R.id.txt_token_code)).getText().toString();
    }

    /** Fills the form as HOTP with counter 0 and an icon from the icon dialog, then taps done. */
    private static void addByHand(HomeActivity home) throws InterruptedException {
        CreateManualKeyActivity form = Robolectric.buildActivity(CreateManualKeyActivity.class, clickOnHome(home, R.id.ll_add_token)).setup().get();
        ((EditText) form.findViewById(R.id.edt_issuer_name)).setText("Bank");
        ((EditText) form.findViewById(R.id.edt_user_name)).setText("alice");
        ((EditText) form.findViewById(R.id.edt_secret_key)).setText(SECRET);
        ((Spinner) form.findViewById(R.id.spn_interval_type)).setSelection(1);
        // Runs the form's pending work before the icon dialog opens.
        idle();
        form.findViewById(R.id.rl_icons).performClick();
        RecyclerView icons = ShadowDialog.getLatestDialog().findViewById(R.id.recycle_icon);
        // Up to 100 rounds of 100 ms for the dialog's icon list to fill; its first icon is then
        // chosen.
        for (int i = 0; i < 100 && icons.getChildCount() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        icons.getChildAt(0).performClick();
        form.findViewById(R.id.img_done).performClick();
        idle();
    }

    private static Uri addToGallery(byte[] png) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Each open gets a new stream over the same bytes, so the image can be read more than
        // once.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return uri;
    }

    /** A white PNG, holding a QR code of text when text is not null. */
    private static byte[] png(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Opaque white, so the QR modules drawn in black stand out.
        bitmap.eraseColor(0xffffffff);
        if (text != null) {
            // The matrix is 200 by 200 like the bitmap; each set cell becomes an opaque black
            // pixel.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, 0xff000000);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
