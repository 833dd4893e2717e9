/*
 * Shows one value as a QR code image with its text beneath it, and lets the user copy or share
 * that same text. onCreate binds the views through initData and starts a banner load. It then
 * fills strQr from the launching intent: a parcelable Token under "qr_token" becomes its URI
 * string, and a plain string under "qr_pass" is used as it is. strQr is the only state the copy
 * and share listeners read. Back, from the toolbar arrow or the system, just finishes the screen.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.Tokens.Token;

import net.glxn.qrgen.android.QRCode;

public class PasswordQRCodeActivity extends AppCompatActivity {

    ImageView imgBack;
    RelativeLayout imgCopy;
    RelativeLayout imgShare;

    TextView txtQRUri;

    Token pwdToken;

    ImageView imgPwdQr; // ImageView used to display QR Code

    String strQr;   // String to hold QR data

    Activity activity = PasswordQRCodeActivity.this;

    FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Language and screenshot settings are applied before super.onCreate and setContentView,
        // so they come ahead of any view inflation.
        Constant.setLanguage(PasswordQRCodeActivity.this);
        Constant.setScreenShotFlag(PasswordQRCodeActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_qr_code);
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());

        // This must run before the banner load and the listeners below, because they read
        // adContainerView and the other view fields it assigns.
        initData();

        try {
            // Any exception from the shared ad helper is swallowed, so a failed banner never stops
            // the screen from opening.
            HomeActivity.adMob_class.loadBanner(activity, adContainerView);
        } catch (Exception e) {
        }

        // Installs a VM policy built with no checks enabled, replacing whatever VM policy the
        // process had.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent intent = getIntent();

        // "qr_token" is checked first, so if both extras are present the token wins and "qr_pass"
        // is ignored. If neither is present, nothing is drawn and strQr stays null.
        if (intent.hasExtra("qr_token")) {
            pwdToken = intent.getParcelableExtra("qr_token");
            strQr = pwdToken.toUri(false).toString();
            // QRGen renders strQr into an image file, and the ImageView loads that file through a
            // file URI.
            imgPwdQr.setImageURI(Uri.fromFile(QRCode.from(strQr).file()));
            txtQRUri.setText(strQr);
        } else if (intent.hasExtra("qr_pass")) {

            // Retrieving the value from its key-value pair
            strQr = intent.getStringExtra("qr_pass");

            imgPwdQr.setImageURI(Uri.fromFile(QRCode.from(strQr).file()));
            txtQRUri.setText(strQr);

        }

        imgCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies exactly the text encoded in the QR code, under the clip label "text".
                ClipData clip = ClipData.newPlainText("text", strQr);
                clipboard.setPrimaryClip(clip);
                Toast toast = Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Sends the same string as plain text through a system chooser titled "Share".
                sendIntent.putExtra(Intent.EXTRA_TEXT, strQr);
                startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly instead of calling super.
        finish();
    }

    private void initData() {
        adContainerView = findViewById(R.id.ad_view_container);

        imgBack = findViewById(R.id.toolbar_back);
        imgPwdQr = findViewById(R.id.img_pwd_qr);
        imgCopy = findViewById(R.id.img_copy);
        txtQRUri = findViewById(R.id.txt_qr_uri);
        imgShare = findViewById(R.id.img_share);
    }
}
