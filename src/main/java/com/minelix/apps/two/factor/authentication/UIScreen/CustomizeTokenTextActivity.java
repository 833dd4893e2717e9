/*
 * Lets the user pick the size, font family and color of token text, previewing each choice on a
 * sample text. On create, saved values are read from SharedPrefUtil and applied to the seek bar
 * and the sample. Each change is written back there, and the chosen positions are also stored in
 * AdMobDataSaved and in the public static FontSelectPos and ColorSelectPos. Both lists report
 * clicks through OnClick, which tells them apart by the flag string each adapter was given.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.AppCommon.PrefManager;
import com.minelix.apps.two.factor.authentication.MainUtils.AdMobDataSaved;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.Model.FontColorModel;
import com.minelix.apps.two.factor.authentication.Model.FontFamilyModel;
import com.minelix.apps.two.factor.authentication.ModelAdapter.FontColorAdapter;
import com.minelix.apps.two.factor.authentication.ModelAdapter.FontFamilyAdapter;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.OnItemOneClickListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.SharedPreferencesUtil.SharedPrefUtil;
import com.minelix.apps.two.factor.authentication.Util.BindEditing;

import java.util.ArrayList;

public class CustomizeTokenTextActivity extends AppCompatActivity implements OnItemOneClickListener {

    Toolbar toolbar;
    TextView txtProgress, txtSampleText;

    SharedPrefUtil sharedPrefUtil;
    PrefManager prefManager;
    SeekBar sbTextSize;
    RecyclerView rvFont,rvFontFamily,rvTextColors;
    /**
     * Public and static, so the last chosen position outlives this screen instance and can be read
     * from other code.
     */
    public static int FontSelectPos=0;
    public static int ColorSelectPos=0;
    ArrayList<FontColorModel> fontColorModelArrayList = new ArrayList<>();
    ArrayList<FontFamilyModel> fontFamilyModelArrayList = new ArrayList<>();
    FontFamilyAdapter styleAdapter;
    FontColorAdapter fontColorAdapter;
    /**
     * Text size in sp. The seek bar shows it offset by 12, so progress 0 means 12.
     */
    float currenttextsize = 0;
    Activity context = this;
    AdMobDataSaved adMobDataSaved;
    FrameLayout adContainerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_token_customize);
        AppController.getInstance().firebaseEvent(this.getClass().getSimpleName());
        initData();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Created before the lists, whose clicks write positions through it.
        adMobDataSaved = new AdMobDataSaved(getApplicationContext());
        try {
            HomeActivity.adMob_class.loadBanner(context, adContainerView);
        }catch (Exception e) {}
        prefManager = new PrefManager(this);

        sharedPrefUtil = new SharedPrefUtil(this);
        currenttextsize = sharedPrefUtil.getFontSize();
        // A stored size of 18 gives progress 6. The listener is attached only later, so this call
        // does not fire onProgressChanged. A fractional size is truncated for the bar only, while
        // the label and the sample keep the stored value.
        sbTextSize.setProgress((int) (currenttextsize - 12));
        // Concatenating a float shows a decimal, so 18 appears as 18.0.
        txtProgress.setText(currenttextsize+"");
        txtSampleText.setTextSize(currenttextsize);
        fontFamilyModelArrayList = BindEditing.bindFontStyle();
        rvFontFamily.setHasFixedSize(true);
        rvFontFamily.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The flag given here, "fontStyle", comes back in OnClick to choose the branch.
        styleAdapter = new FontFamilyAdapter(this, fontFamilyModelArrayList, this, "fontStyle");
        rvFontFamily.setAdapter(styleAdapter);

        fontColorModelArrayList = BindEditing.bindTextColor();
        rvTextColors.setHasFixedSize(true);
        // reverseLayout is true, so the color row starts from the far end.
        rvTextColors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        fontColorAdapter = new FontColorAdapter(this, fontColorModelArrayList, this, "textColor");
        rvTextColors.setAdapter(fontColorAdapter);

        // Restores the saved style index and color. A single try covers both, so if the font
        // lookup fails, for example on an index outside the list, the color is skipped too. The
        // sample then keeps its layout defaults.
        try {
            int fontstyle = sharedPrefUtil.getFontStyle();
            Typeface tf = ResourcesCompat.getFont(this, fontFamilyModelArrayList.get(fontstyle).getTypeFace());
            txtSampleText.setTextColor(Color.parseColor(sharedPrefUtil.getFontColor()));
            txtSampleText.setTypeface(tf);
        }catch (Exception e){

        }

        sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 10 gives 22. While dragging, only the preview and the label
                // change.
                currenttextsize = progress+12;
                txtProgress.setText(currenttextsize+"");
                txtSampleText.setTextSize(currenttextsize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The size is saved once, when the drag ends, not on each step.
                sharedPrefUtil.setFontSize(currenttextsize);
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // Returning true consumes up navigation here instead of passing it on to super.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Binds view fields only; it must run before onCreate uses any of them.
     */
    private void initData() {
        txtSampleText = findViewById(R.id.txt_sample_text);
        txtProgress = findViewById(R.id.txt_progress);
        sbTextSize = findViewById(R.id.sb_text_size);
        rvFont = findViewById(R.id.rvfont);
        rvFontFamily = findViewById(R.id.rvfont);
        rvTextColors = findViewById(R.id.rvcolor);
        adContainerView = findViewById(R.id.ad_view_container);
    }

    @Override
    public void OnClick(View v, int position, String Flag) {
        switch (Flag) {
            case "fontStyle":
                // The position is saved three ways: the static field, AdMobDataSaved under
                // SelectedFontStyle, and SharedPrefUtil, which onCreate reads on the next start.
                FontSelectPos = position;
                adMobDataSaved.savedIntSharedPreferences("SelectedFontStyle", position);
                Typeface txtfont = ResourcesCompat.getFont(context, fontFamilyModelArrayList.get(FontSelectPos).getTypeFace());
                sharedPrefUtil.setFontStyle(position);
                // Marks only the clicked item as selected, then redraws the whole list so the
                // previous highlight is cleared.
                for (int i = 0; i < fontFamilyModelArrayList.size(); i++) {
                    if (i == position)
                        fontFamilyModelArrayList.get(position).setSelected(true);
                    else
                        fontFamilyModelArrayList.get(i).setSelected(false);
                }
                styleAdapter.notifyDataSetChanged();
                txtSampleText.setTypeface(txtfont);
                break;
            case "textColor":
                ColorSelectPos = position;
                // The stored value is the color code string itself, which Color.parseColor must
                // accept, for example #FFFFFF.
                sharedPrefUtil.setFontColor(fontColorModelArrayList.get(position).getColorCode());
                txtSampleText.setTextColor(Color.parseColor(fontColorModelArrayList.get(position).getColorCode()));
                adMobDataSaved.savedIntSharedPreferences("SelectedColorPos", ColorSelectPos);

                for (int i = 0; i < fontColorModelArrayList.size(); i++) {
                    if (i == position)
                        fontColorModelArrayList.get(position).setSelected(true);
                    else
                        fontColorModelArrayList.get(i).setSelected(false);
                }
                fontColorAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
