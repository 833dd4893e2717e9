/*
 * Builds a password from the ticked character kinds and the length chosen in a spinner, using
 * PasswordGenerator. It shows the password with its strength from PasswordStrength. The copy and
 * QR buttons read the password back from the text view through getPassword, so they act on the
 * last generated value. The QR button passes that value to PasswordQRCodeActivity as the "qr_pass"
 * extra. The views must be bound by initData before any listener is set.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.passwordmanager.PasswordGenerator;
import com.minelix.apps.two.factor.authentication.passwordmanager.PasswordStrength;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates a password from the chosen kinds of characters and length, shows its strength, and
 * copies it or shows it as a QR code.
 */
public class PasswordGenerateActivity extends AppCompatActivity {

    ImageView imgBack;
    CheckBox chSmallCase, chCapitalCase, chNumbers, chSpecialChar;
    Spinner spnPassSize;
    RelativeLayout relGenerate, relCopy, relCreateQr;
    TextView txtCreatePass, txtPasswordStrength;
    /**
     * Kept so the banner call can pass this screen as an Activity.
     */
    Activity activity = this;
    FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_password);
        AppController.getInstance().firebaseEvent(this.getClass().getSimpleName());

        // Must run before the listeners and the adapter below, which use the views it looks up.
        initData();

        // Any failure here, for example when HomeActivity has not yet created the shared helper,
        // leaves the screen without a banner but still usable.
        try {
            HomeActivity.adMob_class.loadBanner(activity, adContainerView);
        } catch (Exception e) {
        }

        // Lengths 4 to 32 inclusive give 29 entries.
        List<Integer> sizes = new ArrayList<>();
        for (int i = 4; i <= 32; i++) {
            sizes.add(i);
        }
        spnPassSize.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, sizes));
        // 12 sits at index 8 (12 − 4), so the spinner opens on length 12.
        spnPassSize.setSelection(sizes.indexOf(12));

        relGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generatePassword();
            }
        });
        relCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null means the toast has already been shown, so nothing is copied.
                String password = getPassword();
                if (password != null) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The label "text" is only the clip's description; the clip content is the
                    // password.
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", password));
                    Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
                }
            }
        });
        relCreateQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with copy, nothing starts when no password is shown.
                String password = getPassword();
                if (password != null) {
                    Intent intent = new Intent(getApplicationContext(), PasswordQRCodeActivity.class);
                    // PasswordQRCodeActivity reads the password under this key.
                    intent.putExtra("qr_pass", password);
                    startActivity(intent);
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds every view field; each ID must exist in activity_generate_password or the field stays
     * null.
     */
    private void initData() {
        adContainerView = findViewById(R.id.ad_view_container);
        imgBack = findViewById(R.id.toolbar_back);
        chSmallCase = findViewById(R.id.ch_small_case);
        chCapitalCase = findViewById(R.id.ch_capital_case);
        chNumbers = findViewById(R.id.ch_numbers);
        chSpecialChar = findViewById(R.id.ch_special_char);
        spnPassSize = findViewById(R.id.spn_pass_size);
        relGenerate = findViewById(R.id.createPwdRel1);
        txtCreatePass = findViewById(R.id.txt_create_pass);
        txtPasswordStrength = findViewById(R.id.txt_password_strength);
        relCopy = findViewById(R.id.rel_copy_to_clipboard);
        relCreateQr = findViewById(R.id.RelCreateQr1);
    }

    private void generatePassword() {
        // The cast holds because the adapter is filled only with Integer values 4 to 32.
        int length = (Integer) spnPassSize.getSelectedItem();
        // Each flag enables one character kind.
        String password = new PasswordGenerator().buildPassword(length, chSmallCase.isChecked(),
                chCapitalCase.isChecked(), chNumbers.isChecked(), chSpecialChar.isChecked());
        txtCreatePass.setText(password);
        // With no kind chosen the password is empty and getPassword says none was generated.
        txtPasswordStrength.setText(getPassword() == null ? ""
                : PasswordStrength.verifyPasswordStrength(this, password));
    }

    /**
     * The shown password, or null after telling the user none was generated.
     */
    private String getPassword() {
        // Reading the view rather than a field means the copy and QR buttons see an empty value
        // before the first generation, and also after a generation with no kinds ticked.
        String password = txtCreatePass.getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.no_password_generated, Toast.LENGTH_SHORT).show();
            return null;
        }
        return password;
    }
}
