/*
 * Runs the three-page first-run intro. A ViewPager with a dot indicator shows the pages, and the
 * title, description and button text below it are rewritten to match the page. The button moves
 * forward one page. On the last step it goes through a notification-permission check, which either
 * starts HomeActivity at once or asks for POST_NOTIFICATIONS and starts it from the result
 * callback. launchHomeScreen clears the first-run intro flag in AppPref before starting
 * HomeActivity.
 */
package com.minelix.apps.two.factor.authentication.intro;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.minelix.apps.two.factor.authentication.MainUtils.AppPref;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.UIScreen.HomeActivity;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class IntroAppActivity extends AppCompatActivity {

    FirstAdapter adapter;
    ViewPager view_Pager;
    TextView txt_Next;
    TextView txt_title;
    TextView txt_des;
    DotsIndicator indicator;
    /**
     * Lets onRequestPermissionsResult recognise the notification request among any others.
     */
    private static final int POST_REQUEST_CODE = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_app);
        view_Pager = findViewById(R.id.view_Pager);
        txt_Next = findViewById(R.id.txt_next);
        txt_title = findViewById(R.id.txt_title);
        txt_des = findViewById(R.id.txt_des);
        indicator = findViewById(R.id.indicator);

        adapter = new FirstAdapter(getSupportFragmentManager());
        view_Pager.setAdapter(adapter);
        indicator.attachTo(view_Pager);
        view_Pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This callback fires on every scroll frame, and position is the page at the left
                // edge. The labels therefore change once a swipe settles on the new page.
                if (position == 0){
                    txt_title.setText(getString(R.string.title1));
                    txt_des.setText(getString(R.string.t1_des));
                    txt_Next.setText("Next");
                }else if (position == 1){
                    txt_title.setText(getString(R.string.scan_qr_code));
                    txt_des.setText(getString(R.string.t2_des));
                    txt_Next.setText("Next");
                } else if (position == 2) {
                    txt_title.setText(getString(R.string.title3));
                    txt_des.setText(getString(R.string.t3_des));
                    txt_Next.setText("Start");
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        txt_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item is the current page plus one, so page 0 gives 1 and page 2 gives 3. The
                // value 3 takes the branch that heads for the home screen.
                int item = getItem(+1);
                if (item == 1) {
                    txt_title.setText(getString(R.string.title1));
                    txt_des.setText(getString(R.string.t1_des));
                    view_Pager.setCurrentItem(item);
                    txt_Next.setText("Next");
                } else if (item == 2) {
                    txt_title.setText(getString(R.string.scan_qr_code));
                    txt_des.setText(getString(R.string.t2_des));
                    view_Pager.setCurrentItem(item);
                    txt_Next.setText("Next");
                } else if (item == 3) {
                    txt_title.setText(getString(R.string.title3));
                    txt_des.setText(getString(R.string.t3_des));
                    view_Pager.setCurrentItem(item);
                    txt_Next.setText("Start");
                    // Home is not started directly here; callHomeScreen decides between launching
                    // now and requesting the permission first.
                    callHomeScreen();

                }
            }
        });
    }
    // handle the home screen
    private void launchHomeScreen() {
        // The flag is written before the new activity starts, so the intro flag already reads
        // false when HomeActivity opens.
        AppPref.setFirstTimeIntro(getApplicationContext(), false);
        startActivity(new Intent(IntroAppActivity.this, HomeActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private int getItem(int i) {
        // The result is not clamped to getCount, so from the last page it is 3.
        return view_Pager.getCurrentItem() + i;
    }

    public boolean checkPermissionnotification() {
        // On Android 13 and later only the runtime grant matters; true lets callHomeScreen launch
        // home straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return ContextCompat.checkSelfPermission(IntroAppActivity.this, POST_NOTIFICATIONS) ==  PackageManager.PERMISSION_GRANTED;
        } else {
            // Below Tiramisu this launches home as a side effect and returns false. callHomeScreen then
            // calls askPermission, which does nothing there.
            launchHomeScreen();
            return false;
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which Android delivers when the request is cancelled,
        // launches nothing.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case POST_REQUEST_CODE:
                    // Home is launched on both outcomes; a denial is then followed by
                    // checkPermission.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        launchHomeScreen();
                    } else {
                        launchHomeScreen();
                        checkPermission();
                    }
            }
        }
    }

    private void askPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The system dialog runs asynchronously, and the answer comes back through
            // onRequestPermissionsResult with POST_REQUEST_CODE.
            requestPermissions(new String[]{POST_NOTIFICATIONS},
                    POST_REQUEST_CODE);
        }
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shouldShowRequestPermissionRationale(POST_NOTIFICATIONS);
        }
    }

    public void callHomeScreen() {

        // On Android 13 and later, an ungranted permission leads to the request, and home then
        // starts from the result callback instead of from here.
        if (checkPermissionnotification()) {
            launchHomeScreen();
        } else {
            askPermission();
        }
    }

}
