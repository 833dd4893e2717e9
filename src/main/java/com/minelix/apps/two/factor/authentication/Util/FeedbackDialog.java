/*
 * A rating prompt with a star bar, a close label and an action label, shown as an untitled,
 * full-width, non-cancelable dialog. Moving the stars stores the rating in f_rate and relabels the
 * action. Tapping the action then picks a path from f_rate: above 4 opens the store listing, above
 * 0 opens an email chooser, and 0 shows a toast and keeps the dialog open. Closing and both rating
 * paths save the current time to HomeActivity.long_rate_date and to the "date_first_launch_rate"
 * preference, then dismiss.
 */
package com.minelix.apps.two.factor.authentication.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.minelix.apps.two.factor.authentication.MainUtils.SpUtil;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.UIScreen.HomeActivity;

public class FeedbackDialog extends Dialog {

    /**
     * These views are looked up by findAllViews, which must run after setContentView and before
     * any listener is attached.
     */
    TextView txt_close, rate_txt;
    RatingBar f_rating_bar;

    /**
     * The latest rating from the star bar. It stays 0 until the user picks stars, so the action
     * label only shows the toast.
     */
    float f_rate = 0;


    public FeedbackDialog(@NonNull Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_auth);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and outside touches do not dismiss the dialog, so only the close label or a
        // successful rating path closes it.
        setCancelable(false);

        findAllViews();


        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the prompt as handled when the user simply closes it, without any rating.
                SpUtil.getInstance().putBoolean("RATE_SHOW_KEY", true);

                HomeActivity.long_rate_date = System.currentTimeMillis();
                SpUtil.getInstance().putLong("date_first_launch_rate", HomeActivity.long_rate_date);

                dismiss();
            }
        });



        rate_txt.setOnClickListener(view -> {
            // Set before the rating is checked, so the flag is stored even when f_rate is 0 and
            // the dialog stays open.
            SpUtil.getInstance().putBoolean("RATE_SHOW_KEY", true);
            // Example: 5 stars gives f_rate 5 and opens the store, while 3 stars gives f_rate 3
            // and opens the email chooser.
            if (f_rate > 4)
            {
                rateStarOnStore(context);
                HomeActivity.long_rate_date = System.currentTimeMillis();
                SpUtil.getInstance().putLong("date_first_launch_rate", HomeActivity.long_rate_date);

                dismiss();
            } else if (f_rate > 0) {
                callREVIEWS(context);
                HomeActivity.long_rate_date = System.currentTimeMillis();
                SpUtil.getInstance().putLong("date_first_launch_rate", HomeActivity.long_rate_date);

                dismiss();
            } else {
                Toast.makeText(context, R.string.select_5_star_rating, Toast.LENGTH_SHORT).show();
            }
        });

        rate_txt.setText(getContext().getString(R.string.rate_us));

        f_rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                try {
                    // Each branch stores the rating and sets the matching label, so the label
                    // always reflects the path the action label will take.
                    if (rating > 4) {
                        f_rate = rating;
                        rate_txt.setText(getContext().getString(R.string.rate_on_store));
                    }
                    else if (rating > 0) {
                        f_rate = rating;
                        rate_txt.setText(getContext().getString(R.string.feedback));
                    }
                    else if (rating == 0) {
                        f_rate = rating;
                        rate_txt.setText(getContext().getString(R.string.rate_us));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Widens the window to full screen width and keeps its height at its content height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void rateStarOnStore(Activity activity) {
        try {
            String mLink = activity.getPackageName();
            // Tries the market: scheme first. If no app handles it, ActivityNotFoundException
            // falls back to the web listing.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mLink));
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + mLink)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callREVIEWS(Activity activity) {
        try {
            // Substitutes the app name into the subject format string.
            String subject = String.format(activity.getResources().getString(R.string.subject_email), activity.getResources().getString(R.string.app_name));
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // The ACTION_SENDTO mailto: selector limits the chooser to email apps, while the
            // ACTION_SEND intent carries the recipient and subject extras.
            emailIntent.setData(Uri.parse("mailto:"));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.setSelector(emailIntent);
            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.send_mail)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void findAllViews() {
        txt_close = findViewById(R.id.txt_close);
        f_rating_bar = findViewById(R.id.rating_bar);
        rate_txt = findViewById(R.id.feedback_txt);

    }


}
