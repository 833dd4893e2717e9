/*
 * Lists the device's gallery images, newest first, in a three-column grid. Tapping an image
 * decodes a QR code from it with ZXing. Text starting with "otpauth" is returned to the caller as
 * RESULT_OK under QrCodeScanActivity.EXTRA_STR_QRCODE, and this screen closes. Any other outcome,
 * whether no code, unreadable image or other text, shows the invalid-QR toast and keeps the grid
 * open.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.ModelAdapter.PhotoAdapter;
import com.minelix.apps.two.factor.authentication.R;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the device's gallery images; a tapped image holding an otpauth QR code is returned to the
 * caller under QrCodeScanActivity.EXTRA_STR_QRCODE, any other image only shows a toast.
 */
public class UploadPhotoActivity extends BaseActivity {
    /**
     * Filled once in onCreate and shared with the adapter; tap positions index into this same
     * list.
     */
    ArrayList<Uri> uriArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());

        // Only the _ID column is fetched; each content URI is rebuilt from it, and DATE_ADDED DESC
        // puts the newest images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is _ID, the only column requested.
                uriArrayList.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
            cursor.close();
        }

        RecyclerView rvGallery = findViewById(R.id.rvGallery);
        rvGallery.setLayoutManager(new GridLayoutManager(this, 3));
        PhotoAdapter photoAdapter = new PhotoAdapter(this, uriArrayList);
        photoAdapter.setClickListener(new PhotoAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A negative position, such as the -1 RecyclerView reports for an item without a
                // position, is ignored so that get does not throw.
                if (position < 0) {
                    return;
                }
                String text = readQrCode(uriArrayList.get(position));
                // Only the prefix is checked here; parsing the URI is left to the caller that
                // receives the result.
                if (text != null && text.startsWith("otpauth")) {
                    Intent intent = new Intent();
                    intent.putExtra(QrCodeScanActivity.EXTRA_STR_QRCODE, text);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(UploadPhotoActivity.this, R.string.invalid_qr_code, Toast.LENGTH_LONG).show();
                }
            }
        });
        rvGallery.setAdapter(photoAdapter);
    }

    /**
     * Returns the text of the QR code in the image, or null when the image has none or can't be read.
     */
    private String readQrCode(Uri uri) {
        // try-with-resources closes the stream, and the catch turns every failure into null.
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data that is not an image, and the next line's call
            // then throws, which the catch turns into null.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // One ARGB int per pixel; a 1000×800 image needs 800,000 entries.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Converts the ARGB pixels to luminance for the binarizer.
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            // ZXing throws when no QR code is found or it fails to decode, so such images also
            // return null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
