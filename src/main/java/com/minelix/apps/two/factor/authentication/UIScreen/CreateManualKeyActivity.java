/*
 * Collects a one-time-password account by hand, either a new one or an edit of a token passed in
 * the "edit_token" extra, and hands the result on as an otpauth URI inside a TokenEvent posted on
 * the app bus. onCreate finds the views and fills both spinners. When editing, it then prefills
 * the form through bindData before any listener is attached. The chosen icon travels through the
 * "ICONNAME" preference: bindData or the logo dialog writes it, the done handler reads it into the
 * URI, and both done and back reset it to "no". The interval spinner and keptInterval work
 * together so that an edited token's period or counter survives the spinner's first selection
 * callback.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.minelix.apps.two.factor.authentication.Events.TokenEvent;
import com.minelix.apps.two.factor.authentication.MainUtils.AdMobDataSaved;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.Model.ImageModel;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.ThirdPartyUI.FontSpinnerAdapter;
import com.minelix.apps.two.factor.authentication.Tokens.Token;
import com.minelix.apps.two.factor.authentication.Tokens.TokenType;
import com.minelix.apps.two.factor.authentication.Util.AsteriskPasswordTransformationMethod;

import java.util.Locale;

public class CreateManualKeyActivity extends BaseActivity {
    private EditText edtIssuerName;
    private EditText edtIntervalTime;
    private EditText edtUserName;
    private EditText edtSecretKey;
    private Spinner spnIntervalType, spnAlgorithmType;
    Intent intentMain;
    boolean isUpdating;
    String IssuerIntName, iconName;
    // The edited token's period or counter, put back after the first (layout-time) type selection
    String keptInterval;
    /**
     * Digit count written into the URI. There is no field for it, so a new token gets 6 and an
     * edited token keeps the value bindData copies from it.
     */
    int keptDigits = 6;
    FrameLayout adContainerView;
    ImageView imgNavigation, imgDone;
    TextView txtSecondsLabel;
    Activity activity = this;

    LogoSetDialog logoSetDialog;

    ImageView logoimage;
    RelativeLayout rl_icons;
    AdMobDataSaved adMobDataSaved;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_manual_key);
        AppController.getInstance().firebaseEvent(this.getClass().getSimpleName());
        // Asks for the soft keyboard to be shown whenever this window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Must run right after setContentView, because every view field used below, including
        // those bindData fills, is null until it does.
        initData();

        // Created before bindData runs, since bindData writes the edited token's icon through it.
        adMobDataSaved = new AdMobDataSaved(getApplicationContext());

        // Any exception from the banner load is swallowed, so the form opens without an ad rather
        // than failing.
        try {
            HomeActivity.adMob_class.loadBanner(activity, adContainerView);
        }catch (Exception e) {}

        logoSetDialog = new LogoSetDialog(this);
        // Not cancelable, so back presses and outside touches do not dismiss the icon picker.
        logoSetDialog.setCancelable(false);

        // Adapters must be in place before bindData calls setSelection on these spinners; without
        // an adapter there is no position to select.
        spnIntervalType.setAdapter(new FontSpinnerAdapter(spnIntervalType.getContext(), R.array.token_types));
        spnAlgorithmType.setAdapter(new FontSpinnerAdapter(spnAlgorithmType.getContext(), R.array.algorithms));

        intentMain = getIntent();
        // Only the presence of the extra switches to edit mode; bindData then reads it as a Token
        // parcel.
        if (intentMain.hasExtra("edit_token")) {
            isUpdating = true;
            bindData();
        }
        else
            isUpdating = false;

        rl_icons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the picker only when it is not already on screen.
                if(!logoSetDialog.isShowing())
                    logoSetDialog.show();
            }
        });

        logoSetDialog.ClickIt(new LogoSetDialog.RecyclerOnItemsclick() {
            @Override
            public void ClickGuide(ImageModel imgmodel) {
                // The done handler reads the preference, not iconName, so both are set here. The
                // drawable id is looked up by name and is 0 when no drawable has that name.
                iconName = imgmodel.getImageName();
                adMobDataSaved.savedStringSharedPreferences("ICONNAME",imgmodel.getImageName());
                int id = getResources().getIdentifier(imgmodel.getImageName(), "drawable", getPackageName());
                logoimage.setImageResource(id);
            }
        });

        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A token is accepted only with a non-empty label, a secret of 8 to 200
                // characters and a non-empty interval. Otherwise the first matching error below is
                // shown on its field.
                if(edtIssuerName.getText().length()>0 && edtSecretKey.getText().length()>= 8 && edtSecretKey.getText().length() <= 200 && edtIntervalTime.getText().length() > 0) {
                    // Each part is percent-encoded with Uri.encode, which also encodes spaces and
                    // ':'. A label such as "My Site" becomes My%20Site and cannot break the
                    // issuer:user split of the path.
                    String issuer = Uri.encode(edtIssuerName.getText().toString());
                    // For a new token IssuerIntName is null, so the typed label fills both the
                    // path label and the issuer parameter.
                    String titleIssuerInt = Uri.encode(IssuerIntName != null ? IssuerIntName : edtIssuerName.getText().toString());
                    String username = Uri.encode(edtUserName.getText().toString());
                    String secret = Uri.encode(edtSecretKey.getText().toString());
                    // Item id 0 is read as TOTP and any other id as HOTP, matching the 0 and 1
                    // positions that bindData selects.
                    String otpType = (spnIntervalType.getSelectedItemId() == 0) ? "totp" : "hotp";
                    // An entry such as SHA1 becomes sha1. Locale.US keeps the lower-casing
                    // independent of the device language.
                    String algoType = spnAlgorithmType.getSelectedItem().toString().toLowerCase(Locale.US);
                    String icon = adMobDataSaved.getStringSharedPreferences("ICONNAME");
                    // The field's digits go into the URI as typed. A period or counter too large
                    // for a token is refused as an invalid token.
                    String interval = edtIntervalTime.getText().toString();

                    String uri = String.format(Locale.US, "otpauth://%s/%s:%s?secret=%s&icon=%s&algorithm=%s&digits=%d&issuer=%s",
                            otpType, titleIssuerInt, username, secret, icon, algoType, keptDigits, issuer);

                    // TOTP carries the field as period and HOTP as counter; either is appended
                    // last, after issuer.
                    String intervalParam = (otpType.equals("totp")) ? String.format(Locale.US, "&period=%s", interval) : String.format(Locale.US, "&counter=%s", interval);
                    uri = uri.concat(intervalParam);

                    if (isUpdating) {
                        // An edit re-reads the token parcel to attach its database id; a new token
                        // is posted with the URI alone.
                        AppController.getBus().post(new TokenEvent(uri, ((Token) intentMain.getParcelableExtra("edit_token")).getTokenDatabaseId()));
                    } else {
                        AppController.getBus().post(new TokenEvent(uri));
                    }

                    intentMain = null;
                    // Runs after the URI has already read the icon, so the chosen icon stays in
                    // this token but is not carried into the next form.
                    adMobDataSaved.savedStringSharedPreferences("ICONNAME","no");
                    finish();
                } else if (edtIssuerName.getText().length()==0) {
                    edtIssuerName.setError("Please Enter Label.");
                } else if (edtIntervalTime.getText().length() == 0) {
                    edtIntervalTime.setError("Please Second");
                } else if (edtSecretKey.getText().length() == 0) {
                    edtSecretKey.setError("Please Enter Secret Key.");
                } else if (edtSecretKey.getText().length() < 8) {
                    edtSecretKey.setError("Secret key Must be grater than 8 character.");
                } else if (edtSecretKey.getText().length() > 200) {
                    edtSecretKey.setError("Secret key Must be less than 200 character.");
                }

            }
        });

        imgNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        spnIntervalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedItemPosition, long selectedId) {
                // The selected view can be null, so the white text color is applied only when one
                // is given.
                if (view != null){
                    ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                }
                // The caption above the field switches between the interval and counter strings to
                // match the type.
                TextView intervalView = CreateManualKeyActivity.this.findViewById(R.id.interval_label);

                // Each type change overwrites the field with a default: 30 seconds for TOTP,
                // counter 0 for HOTP. The first call keeps the edited token's own value.
                if (selectedItemPosition == 0) {
                    intervalView.setText(R.string.interval);
                    edtIntervalTime.setText("30");
                    txtSecondsLabel.setText("Seconds");
                } else {
                    intervalView.setText(R.string.counter);
                    edtIntervalTime.setText("0");
                    txtSecondsLabel.setText("");
                }
                // Example: when editing an HOTP token with counter 5, the first callback writes
                // "0", then restores "5" and clears keptInterval. A later switch to TOTP leaves
                // the default "30".
                if (keptInterval != null) {
                    edtIntervalTime.setText(keptInterval);
                    keptInterval = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnAlgorithmType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null){
                    ((TextView)(parent.getChildAt(0))).setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Only binds view fields; no listener or data is set here.
     */
    private void initData() {
        adContainerView = findViewById(R.id.ad_view_container);
        spnIntervalType = (Spinner) findViewById(R.id.spn_interval_type);
        imgNavigation = (ImageView) findViewById(R.id.img_navigation);
        imgDone = (ImageView) findViewById(R.id.img_done);
        spnAlgorithmType = (Spinner) findViewById(R.id.spn_algorithm_type);
        edtIssuerName = (EditText) findViewById(R.id.edt_issuer_name);
        edtUserName = (EditText) findViewById(R.id.edt_user_name);
        edtSecretKey = (EditText) findViewById(R.id.edt_secret_key);
        edtIntervalTime = (EditText) findViewById(R.id.edt_interval_time);
        txtSecondsLabel = findViewById(R.id.txt_seconds_label);

        rl_icons = (RelativeLayout) findViewById(R.id.rl_icons);
        logoimage = (ImageView) findViewById(R.id.logoimage);


    }

    /**
     * Needs initData, the spinner adapters and adMobDataSaved already in place; onCreate sets all
     * three up before calling it. The secret is shown but locked: it is disabled, masked with
     * asterisks and greyed, yet its text still goes into the URI on done.
     */
    private void bindData() {
        Token token = intentMain.getParcelableExtra("edit_token");
        String[] algoTypes = getResources().getStringArray(R.array.algorithms);

        edtSecretKey.setEnabled(false);

        // When strIssuerInt is set, it is shown as the label and strIssuerExt is kept for the
        // URI. Otherwise the issuer name serves both.
        if (token.strIssuerInt != null) {
            IssuerIntName = token.strIssuerExt;
            edtIssuerName.setText(token.strIssuerInt);
        } else {
            IssuerIntName = token.getIssuerName();
            edtIssuerName.setText(token.getIssuerName());
        }
        // Resolves the stored icon name to a drawable id, which is 0 when no drawable has that
        // name.
        int id = getResources().getIdentifier(token.getStrIcon(), "drawable", getPackageName());

        logoimage.setImageResource(id);
        // Seeds the shared preference, so an edit that never opens the picker keeps the token's
        // own icon.
        adMobDataSaved.savedStringSharedPreferences("ICONNAME",token.getStrIcon());

        edtUserName.setText(token.getFieldLabel());
        edtSecretKey.setText(token.getSecretKey());
        spnIntervalType.setSelection((token.getTokenType() == TokenType.TOTP) ? 0 : 1);
        // The spinner's first selection callback overwrites this with a default. The same value is
        // therefore also kept in keptInterval so the callback can put it back.
        edtIntervalTime.setText(String.valueOf(token.getIntervalSecPeriod()));
        keptInterval = String.valueOf(token.getIntervalSecPeriod());
        keptDigits = token.getDigits();

        edtSecretKey.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        edtSecretKey.setTextColor(getResources().getColor(R.color.grey_font));

        // Matches case-insensitively against the algorithm list. With no match the spinner keeps
        // its current selection.
        for (int i = 0; i < algoTypes.length; i++) {
            if (algoTypes[i].equalsIgnoreCase(token.getAlgorithmType())) {
                spnAlgorithmType.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        intentMain = null;
        // Like done, leaving resets the shared icon so the next form does not inherit it.
        adMobDataSaved.savedStringSharedPreferences("ICONNAME","no");
        finish();
    }
}
