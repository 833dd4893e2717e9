package com.minelix.apps.two.factor.authentication.UIScreen;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.minelix.apps.two.factor.authentication.R;

/**
 * OneClickActivity's screen for what a double tap does: same rows and layout, but the choice is
 * read and stored through SharedPrefUtil's double-tap mode when OK is pressed.
 */
public class TwiceClickActivity extends OneClickActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppCompatTextView) findViewById(R.id.txt_title)).setText("Choose Double Tap Action");
        // Same order as the row indexes: 0 nothing ... 5 delete.
        int[] marks = {R.id.img_nothing, R.id.img_hide_and_show, R.id.img_edit_token,
                R.id.img_copy_to_clipboard, R.id.img_show_qr, R.id.img_delete};
        this.selectedValue = this.sharedPrefUtil.getDoubleTapMode();
        for (int i = 0; i < marks.length; i++) {
            ((ImageView) findViewById(marks[i])).setImageResource(i == this.selectedValue ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        }
        this.button.setOnClickListener(v -> {
            this.sharedPrefUtil.setDoubleTapMode(this.selectedValue);
            finish();
        });
    }
}
