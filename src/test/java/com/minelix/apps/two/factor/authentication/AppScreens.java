/*
 * Walks the app's screens one by one. Each round builds the activity named by the last started
 * intent, runs its looper for a while, draws its decor view into a bitmap and saves it. It then
 * reads the next intent that screen started. The walk ends at the first screen that starts
 * nothing, even after three Next taps.
 */
package com.minelix.apps.two.factor.authentication;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.minelix.apps.two.factor.authentication.AppCommon.AppLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not part of the suite (see README): starts the app at its launcher, follows each activity it
 * starts (tapping a screen's Next button while it starts none) and writes a PNG of every screen
 * it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreens {

    @Test
    public void writeScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so screens that check this permission find it already given.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(app, AppLauncherActivity.class);
        // n numbers the files in the order the screens were reached.
        for (int n = 1; intent != null; n++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Twenty rounds of 20 ms real sleep and 50 ms of clock, 1 s in all, give loads on
            // other threads time to reach the views before drawing.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // NATIVE graphics mode makes this draw produce real pixels.
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Two more seconds let a screen that starts the next one after a delay do so.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            intent = shadowOf(app).getNextStartedActivity();
            View next = activity.findViewById(R.id.txt_next);
            for (int taps = 0; intent == null && next != null && taps < 3; taps++) {
                next.performClick();
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }
}
