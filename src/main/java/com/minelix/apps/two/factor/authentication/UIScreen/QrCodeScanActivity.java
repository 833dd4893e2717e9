package com.minelix.apps.two.factor.authentication.UIScreen;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.minelix.apps.two.factor.authentication.AppCommon.AppGuideScreen;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scans a QR code and returns it to the caller only when it starts with "otpauth"; anything else
 * shows the wrong-code dialog and scanning goes on.
 */
public class QrCodeScanActivity extends BaseActivity {

    /**
     * Key under which the caller reads the scanned text from the result intent.
     */
    public static final String EXTRA_STR_QRCODE = "ExtraQr";    //Extra variable to get/set Scanned Qr code URL
    /**
     * Shared by decodeContinuous and decodeSingle, so every decode ends in handleQrResult.
     */
    BarcodeCallback call_back = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            handleQrResult(result);
        }
    };
    DecoratedBarcodeView decorated_Barcode_View;    //DecoratedBarcodeView used to show Camera
    ImageView img_Back;

    TextView text_Guide_ReadHere;

    //Dialog to show Wrong Qr alert
    Dialog Wrong_Qr_Dialog;

    /**
     * Stays null if the lookup throws, and is then logged as "null" with the scan event.
     */
    String str_Android_DeviceId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(QrCodeScanActivity.this);
        Constant.setScreenShotFlag(QrCodeScanActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scan);
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());

        try {
            str_Android_DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        decorated_Barcode_View = (DecoratedBarcodeView) findViewById(R.id.camera_preview);
        text_Guide_ReadHere = (TextView) findViewById(R.id.guideReadHereTxt);
        img_Back = (ImageView) findViewById(R.id.imgBack);

        //Checking if Permission of Camera is granted or not
        if (ContextCompat.checkSelfPermission(QrCodeScanActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initializeAuthQrCode(); //If Permission is granted, initialize QRCode

        } else {
            //If Permission is not granted then request it
            ActivityCompat.requestPermissions(QrCodeScanActivity.this, new String[]{Manifest.permission.CAMERA}, 1);

        }
        initDialog();
        initClick();
    }

    private void initClick() {
        text_Guide_ReadHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(QrCodeScanActivity.this, AppGuideScreen.class);
                startActivity(intent);

            }
        });

        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initDialog() {

        Wrong_Qr_Dialog = new Dialog(QrCodeScanActivity.this);
        Wrong_Qr_Dialog.setContentView(R.layout.dialog_envalid_scan);    //Setting the Qr Wrong Layout in Dialog
        Wrong_Qr_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A back press or outside tap also dismisses it, and the dismiss listener below then
        // restarts scanning.
        Wrong_Qr_Dialog.setCancelable(true);

        // Initiating Dialog Button
        RelativeLayout relContinueScanning = Wrong_Qr_Dialog.findViewById(R.id.relContinueScanning);
        RelativeLayout relReadGuideScanning = Wrong_Qr_Dialog.findViewById(R.id.relReadGuideScanning);

        // Setting the OnClickListener to initiate ContinueScanning Button
        relContinueScanning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() also fires the dismiss listener, so on this path the scanner is
                // initialised twice.
                initializeAuthQrCode(); //Initializing Camera again 
                Wrong_Qr_Dialog.dismiss();
            }
        });

        // Setting the OnClickListener to initiate ReadGuideScanning Button
        relReadGuideScanning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AppGuideScreen.class);
                startActivity(intent);
                Wrong_Qr_Dialog.dismiss();
            }
        });
        Wrong_Qr_Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                initializeAuthQrCode(); //Initializing Camera again
            }
        });
    }

    /**
     * Runs from onCreate, onResume and every dialog exit, so it is called many times on the same
     * view; each call re-registers the callback and resumes the camera.
     */
    private void initializeAuthQrCode() {


        decorated_Barcode_View.setStatusText(getString(R.string.place_qr)); //Setting Instruction

        decorated_Barcode_View.decodeContinuous(call_back);                   //Scanning continuously until Qr is found

        decorated_Barcode_View.initializeFromIntent(getIntent());           //Initializing Camera

        decorated_Barcode_View.resume();                                      //Resuming Camera view if paused by some other intent

        decorated_Barcode_View.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //Resuming if the view is on focus
                    decorated_Barcode_View.resume();
                } else {
                    //Pause if the view is not on focus
                    decorated_Barcode_View.pause();
                }
            }
        });
        // Arms a single decode on the same callback as well as the continuous one set above.
        decorated_Barcode_View.decodeSingle(call_back);
    }

    public void handleQrResult(BarcodeResult result) {
        // Getting the Qr code
        String string_Qr_Url = result.toString();
        Log.e("TAG", "handleQrResult");

        String otpUrl = "";
        // Checking if its a OTP auth Qr code or not
        try {
            otpUrl = string_Qr_Url.substring(0, 7);
        } catch (Exception e) {
        }

        if (!otpUrl.equals("otpauth")) {
            //if Not an OTP auth Qr code then Show Dialog of Wrong Qr
            Wrong_Qr_Dialog.show();

        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_STR_QRCODE, string_Qr_Url);
            // The result must be set before finish() for the caller to receive it; the logging
            // after finish() still runs.
            setResult(RESULT_OK, intent);   //Setting the result of Scanned QR if its an Auth QR Code
            finish();
            try {
                AppController.getInstance().clickLogFirebaseEvent("scan_code", getClass().getSimpleName(), "Device Id ==> " + str_Android_DeviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first launch right after onCreate, and again when the permission prompt
        // closes, whichever way the user answered.
        initializeAuthQrCode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is paused in onPause, onStop and onDestroy alike, so it is released whenever
        // the screen leaves the foreground.
        decorated_Barcode_View.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decorated_Barcode_View.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        decorated_Barcode_View.pause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
