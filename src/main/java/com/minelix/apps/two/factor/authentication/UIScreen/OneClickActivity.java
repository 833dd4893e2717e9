/*
 * Lets the user choose one of six single-tap actions and store it as an integer mode from 0 to 5.
 * The stored mode is read through SharedPrefUtil and shown as one checked row. Each row click
 * moves the check and updates selectedValue in memory only. Only the OK button writes
 * selectedValue back and closes the screen, so leaving through back or the toolbar's up arrow
 * discards the choice.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.minelix.apps.two.factor.authentication.AppCommon.PrefManager;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.SharedPreferencesUtil.SharedPrefUtil;

public class OneClickActivity extends AppCompatActivity {
    Activity activity = this;

    RelativeLayout button;

    FrameLayout adContainerView;
    PrefManager prefManager;
    SharedPrefUtil sharedPrefUtil;
    /**
     * Mode being edited: 0 nothing, 1 hide/show token, 2 edit token, 3 copy to clipboard, 4 show
     * QR, 5 delete.
     */
    int selectedValue;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_click);

        AppController.getInstance().firebaseEvent(getClass().getSimpleName());

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);

        // Any exception from the ad load is swallowed, so the settings screen still opens when the
        // banner cannot load.
        try {
            HomeActivity.adMob_class.loadBanner(this.activity, this.adContainerView);
        } catch (Exception e) {
        }
        this.prefManager = new PrefManager(this);
        this.sharedPrefUtil = new SharedPrefUtil(this);
        final RelativeLayout rel_nothing = (RelativeLayout) findViewById(R.id.rel_nothing);
        final RelativeLayout rel_token_hide_show = (RelativeLayout) findViewById(R.id.rel_token_hide_show);
        final RelativeLayout rel_edit_token = (RelativeLayout) findViewById(R.id.rel_edit_token);
        final RelativeLayout rel_copy_to_clipboard = (RelativeLayout) findViewById(R.id.rel_copy_to_clipboard);
        final RelativeLayout rel_show_qr = (RelativeLayout) findViewById(R.id.rel_show_qr);
        final RelativeLayout rel_delete = (RelativeLayout) findViewById(R.id.rel_delete);
        final ImageView img_nothing = (ImageView) findViewById(R.id.img_nothing);
        final ImageView img_hide_and_show = (ImageView) findViewById(R.id.img_hide_and_show);
        final ImageView img_edit_token = (ImageView) findViewById(R.id.img_edit_token);
        final ImageView img_copy_to_clipboard = (ImageView) findViewById(R.id.img_copy_to_clipboard);
        final ImageView img_show_qr = (ImageView) findViewById(R.id.img_show_qr);
        final ImageView img_delete = (ImageView) findViewById(R.id.img_delete);
        this.button = (RelativeLayout) findViewById(R.id.img_ok);
        ((AppCompatTextView) findViewById(R.id.txt_title)).setText("Choose Single Tap Action");
        this.selectedValue = this.sharedPrefUtil.getSingleTapMode();
        // Every row is reset to unchecked first, so at most one row ends up checked. A stored
        // value outside 0 to 5 leaves all six unchecked, yet it would still be saved again if OK
        // is pressed without a choice.
        img_nothing.setImageResource(R.drawable.ic_unchecked);
        img_hide_and_show.setImageResource(R.drawable.ic_unchecked);
        img_edit_token.setImageResource(R.drawable.ic_unchecked);
        img_copy_to_clipboard.setImageResource(R.drawable.ic_unchecked);
        img_show_qr.setImageResource(R.drawable.ic_unchecked);
        img_delete.setImageResource(R.drawable.ic_unchecked);
        // For example, a stored mode of 3 checks only the copy-to-clipboard row.
        if (this.selectedValue == 0) {
            img_nothing.setImageResource(R.drawable.ic_checked);
        } else if (this.selectedValue == 1) {
            img_hide_and_show.setImageResource(R.drawable.ic_checked);
        } else if (this.selectedValue == 2) {
            img_edit_token.setImageResource(R.drawable.ic_checked);
        } else if (this.selectedValue == 3) {
            img_copy_to_clipboard.setImageResource(R.drawable.ic_checked);
        } else if (this.selectedValue == 4) {
            img_show_qr.setImageResource(R.drawable.ic_checked);
        } else if (this.selectedValue == 5) {
            img_delete.setImageResource(R.drawable.ic_checked);
        }
        // Each of the six handlers below sets all six icons explicitly and then stores its own
        // mode. Adding an option means adding a new icon line to every handler as well.
        rel_nothing.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_nothing.setImageResource(R.drawable.ic_checked);
                img_hide_and_show.setImageResource(R.drawable.ic_unchecked);
                img_edit_token.setImageResource(R.drawable.ic_unchecked);
                img_copy_to_clipboard.setImageResource(R.drawable.ic_unchecked);
                img_show_qr.setImageResource(R.drawable.ic_unchecked);
                img_delete.setImageResource(R.drawable.ic_unchecked);
                OneClickActivity.this.selectedValue = 0;
            }
        });
        rel_token_hide_show.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_nothing.setImageResource(R.drawable.ic_unchecked);
                img_hide_and_show.setImageResource(R.drawable.ic_checked);
                img_edit_token.setImageResource(R.drawable.ic_unchecked);
                img_copy_to_clipboard.setImageResource(R.drawable.ic_unchecked);
                img_show_qr.setImageResource(R.drawable.ic_unchecked);
                img_delete.setImageResource(R.drawable.ic_unchecked);
                OneClickActivity.this.selectedValue = 1;
            }
        });
        rel_edit_token.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_nothing.setImageResource(R.drawable.ic_unchecked);
                img_hide_and_show.setImageResource(R.drawable.ic_unchecked);
                img_edit_token.setImageResource(R.drawable.ic_checked);
                img_copy_to_clipboard.setImageResource(R.drawable.ic_unchecked);
                img_show_qr.setImageResource(R.drawable.ic_unchecked);
                img_delete.setImageResource(R.drawable.ic_unchecked);
                OneClickActivity.this.selectedValue = 2;
            }
        });
        rel_copy_to_clipboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_nothing.setImageResource(R.drawable.ic_unchecked);
                img_hide_and_show.setImageResource(R.drawable.ic_unchecked);
                img_edit_token.setImageResource(R.drawable.ic_unchecked);
                img_copy_to_clipboard.setImageResource(R.drawable.ic_checked);
                img_show_qr.setImageResource(R.drawable.ic_unchecked);
                img_delete.setImageResource(R.drawable.ic_unchecked);
                OneClickActivity.this.selectedValue = 3;
            }
        });
        rel_show_qr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_nothing.setImageResource(R.drawable.ic_unchecked);
                img_hide_and_show.setImageResource(R.drawable.ic_unchecked);
                img_edit_token.setImageResource(R.drawable.ic_unchecked);
                img_copy_to_clipboard.setImageResource(R.drawable.ic_unchecked);
                img_show_qr.setImageResource(R.drawable.ic_checked);
                img_delete.setImageResource(R.drawable.ic_unchecked);
                OneClickActivity.this.selectedValue = 4;
            }
        });
        rel_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                img_nothing.setImageResource(R.drawable.ic_unchecked);
                img_hide_and_show.setImageResource(R.drawable.ic_unchecked);
                img_edit_token.setImageResource(R.drawable.ic_unchecked);
                img_copy_to_clipboard.setImageResource(R.drawable.ic_unchecked);
                img_show_qr.setImageResource(R.drawable.ic_unchecked);
                img_delete.setImageResource(R.drawable.ic_checked);
                OneClickActivity.this.selectedValue = 5;
            }
        });
        this.button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This is the only place the chosen mode is saved. The screen closes right after.
                OneClickActivity.this.sharedPrefUtil.setSingleTapMode(OneClickActivity.this.selectedValue);
                OneClickActivity.this.finish();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here, and it takes the same path as the back
        // button. Other items go to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * super.onBackPressed already finishes the activity, so the finish call after it only repeats
     * the close.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
