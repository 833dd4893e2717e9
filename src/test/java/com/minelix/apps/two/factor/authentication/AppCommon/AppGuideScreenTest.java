/*
 * Tests the guide list and guide details screens end to end against a local HttpServer that
 * GuideServer starts from the files under stubs/guideserver. One server serves every test in the
 * class, and useServerAt points the app at a port before any screen is built. waitFor pumps the
 * main looper until answers that arrive on other threads have reached the views. A test that moves
 * the app to another port must move it back, because later tests share the same server and system
 * property.
 */
package com.minelix.apps.two.factor.authentication.AppCommon;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.RetroFitApiCall.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import guideserver.GuideServer;

@RunWith(RobolectricTestRunner.class)
public class AppGuideScreenTest {
    /**
     * Shared by all tests; unknownServiceHasNoStepsAndFailedCallsToast reads its port to point the
     * app back at it.
     */
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress then reports back.
        server = GuideServer.start(0, Paths.get("stubs/guideserver"));
        useServerAt(server.getAddress().getPort());
    }

    /** Points the app at 127.0.0.1:port, dropping the client ApiClient built for an earlier address. */
    static void useServerAt(int port) throws Exception {
        System.setProperty("guide.base.url", "http://127.0.0.1:" + port + "/");
        // The field is static, so set takes null for the instance.
        Field client = ApiClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        client.set(null, null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Runs the main looper until cond holds, while Retrofit and Picasso answer on their threads;
     * the clock moves on too, as Picasso's dispatcher batches its results after a delay.
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // At most 100 rounds, each taking at least 20 ms of real time and 100 ms of looper time,
        // so about 2 s real and 10 s of clock before giving up.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Asserts once more, so a timeout fails here instead of the caller going on with cond
        // still false.
        assertTrue(cond.getAsBoolean());
    }

    static AppGuideDetailsScreen details(String heading) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppGuideDetailsScreen.class);
        return Robolectric.buildActivity(AppGuideDetailsScreen.class, intent.putExtra("heading", heading)).setup().get();
    }

    static View row(RecyclerView rv, int position) {
        // Throws a NullPointerException when the row is not laid out, so callers first wait for
        // the child count.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listSearchStepsAndFullScreenImage() throws Exception {
        AppGuideScreen list = Robolectric.setupActivity(AppGuideScreen.class);
        RecyclerView services = list.findViewById(R.id.rvSocialList);
        // The logo check waits for Picasso as well as for the list answer.
        waitFor(() -> services.getChildCount() == 3
                && ((ImageView) row(services, 2).findViewById(R.id.LogoImg)).getDrawable() != null);
        assertEquals("Dropbox", ((TextView) row(services, 2).findViewById(R.id.HeadingTxt)).getText().toString());

        ((EditText) list.findViewById(R.id.searchEditText)).setText("HUB");
        waitFor(() -> services.getChildCount() == 1);
        assertEquals("github.com", ((TextView) row(services, 0).findViewById(R.id.WebSiteTxt)).getText().toString());
        row(services, 0).performClick();

        // Robolectric records the click's intent instead of starting the screen, so the test
        // builds the details screen from that intent itself.
        Intent next = shadowOf(list).getNextStartedActivity();
        AppGuideDetailsScreen details = Robolectric.buildActivity(AppGuideDetailsScreen.class, next).setup().get();
        assertEquals("GitHub", ((TextView) details.findViewById(R.id.txtToolbar)).getText().toString());
        RecyclerView steps = details.findViewById(R.id.rvGuideList);
        // A one-element array lets the lambda hand back the image view it found, because a lambda
        // can only read effectively final locals.
        ImageView[] image = new ImageView[1];
        waitFor(() -> steps.getChildCount() == 2
                && (image[0] = row(steps, 0).findViewById(R.id.imgAuthGuide)).getDrawable() != null);
        assertEquals("1", ((TextView) row(steps, 0).findViewById(R.id.txtGuideNumber)).getText().toString());
        assertEquals("Open settings", ((TextView) row(steps, 0).findViewById(R.id.txtGuideHeader)).getText().toString());
        assertEquals("2", ((TextView) row(steps, 1).findViewById(R.id.txtGuideNumber)).getText().toString());
        assertTrue(((TextView) row(steps, 1).findViewById(R.id.txtGuideDesc)).getText().toString().startsWith("Scan the QR code"));
        assertEquals(View.GONE, row(steps, 1).findViewById(R.id.linGuide).getVisibility());

        image[0].performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        waitFor(() -> ((ImageView) zoom.findViewById(R.id.photoView)).getDrawable() != null);
        zoom.findViewById(R.id.imgClose).performClick();
        assertFalse(zoom.isShowing());
    }

    @Test
    public void offlineBothScreensToastAndStay() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screens see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppGuideScreen list = Robolectric.setupActivity(AppGuideScreen.class);
        AppGuideDetailsScreen steps = details("GitHub");
        // One toast comes from each screen, shown during setup with no wait.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // getLatestDialog must return a dialog, so one was shown, and it must be closed by now;
        // neither screen may finish.
        assertFalse(list.isFinishing() || steps.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownServiceHasNoStepsAndFailedCallsToast() throws Exception {
        RecyclerView steps = details("No such service").findViewById(R.id.rvGuideList);
        // Waits only until an adapter is attached; that adapter must hold no rows, and no toast
        // may appear.
        waitFor(() -> steps.getAdapter() != null);
        assertEquals(0, steps.getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        int closedPort;
        // Binding a free port and closing the socket at once leaves a port that nothing listens
        // on, so every call fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        useServerAt(closedPort);
        try {
            Robolectric.setupActivity(AppGuideScreen.class);
            waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
            details("GitHub");
            waitFor(() -> "Something went wrong,Try again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Moves the app back to the shared server even when an assertion fails, so later tests
            // can still reach it.
            useServerAt(server.getAddress().getPort());
        }
    }
}
