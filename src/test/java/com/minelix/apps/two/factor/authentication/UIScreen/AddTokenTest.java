package com.minelix.apps.two.factor.authentication.UIScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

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
    private static final String URI = "otpauth://hotp/Bank:alice?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ&counter=0";

    @Test
    public void scannedOtpauthIsReturnedAndOtherTextShowsWrongCodeDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrCodeScanActivity scan = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();

        scan.call_back.barcodeResult(new BarcodeResult(new Result("https://example.com", null, null, BarcodeFormat.QR_CODE), null));
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertTrue(wrong.isShowing());
        wrong.findViewById(R.id.relContinueScanning).performClick();
        assertFalse(wrong.isShowing());
        assertFalse(scan.isFinishing());

        scan.call_back.barcodeResult(new BarcodeResult(new Result(URI, null, null, BarcodeFormat.QR_CODE), null));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(URI, shadowOf(scan).getResultIntent().getStringExtra(QrCodeScanActivity.EXTRA_STR_QRCODE));
    }

    @Test
    public void galleryImageWithOtpauthQrIsReturnedAndOtherImageIsNot() throws Exception {
        Uri withQr = addToGallery(png(URI));
        Uri without = addToGallery(png(null));

        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class).setup().get();
        RecyclerView gallery = upload.findViewById(R.id.rvGallery);
        shadowOf(Looper.getMainLooper()).idle();

        gallery.findViewHolderForAdapterPosition(upload.uriArrayList.indexOf(without)).itemView.performClick();
        assertFalse(upload.isFinishing());
        assertEquals(upload.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());

        gallery.findViewHolderForAdapterPosition(upload.uriArrayList.indexOf(withQr)).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertEquals(URI, shadowOf(upload).getResultIntent().getStringExtra(QrCodeScanActivity.EXTRA_STR_QRCODE));
    }

    private static Uri addToGallery(byte[] png) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return uri;
    }

    /** A white PNG, holding a QR code of text when text is not null. */
    private static byte[] png(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        if (text != null) {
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
