/*
 * Tests the import and export screen opened from settings. When not purchased, both rows open the
 * upgrade screen. When purchased and media read permission is granted, export writes every stored
 * token as a JSON array of URI strings into the public Downloads directory, and import reads a
 * picked file back. The file is picked through an ACTION_GET_CONTENT result, and the outcome is
 * read from the latest dialog's message. Tokens are stored through TokenFixtures and compared with
 * the database rows read by CupboardSQLiteOpenHelper.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.minelix.apps.two.factor.authentication.DatabaseHelper.CupboardSQLiteOpenHelper;
import com.minelix.apps.two.factor.authentication.DatabaseHelper.TokenProvider;
import com.minelix.apps.two.factor.authentication.Fragments.HomeFragment;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.MainUtils.SpUtil;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.Tokens.Token;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExportImportActivityTest {

    /** Opens the screen from settings' import/export row. */
    private static ExportImportActivity openScreen() {
        // The screen is built from the intent settings actually started, so any extras that row
        // adds reach it.
        AppAdvancedActivity settings = Robolectric.buildActivity(AppAdvancedActivity.class).setup().get();
        settings.findViewById(R.id.layout_export).performClick();
        return Robolectric.buildActivity(ExportImportActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    private static ExportImportActivity paidScreen() {
        // The purchase flag and READ_MEDIA_IMAGES are set before the screen is created, so its
        // checks see a paid user with access granted.
        SpUtil.getInstance().putBoolean(Constant.IS_PURCHASED, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return openScreen();
    }

    /**
     * Taps import, expects a GET_CONTENT picker, answers it with RESULT_OK and the file's URI,
     * then idles the main looper so the import and its dialog run. It returns the dialog's
     * message, so it needs a dialog to have been shown.
     */
    private static String importFile(ExportImportActivity screen, File file) {
        screen.findViewById(R.id.relImport).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void unpaidExportAndImportOpenProScreen() {
        ExportImportActivity screen = openScreen();
        // Each row, export and import alike, must route an unpaid user to the upgrade screen
        // instead of acting.
        for (int row : new int[]{R.id.relExprot, R.id.relImport}) {
            screen.findViewById(row).performClick();
            assertEquals(UpdateProActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void paidExportThenImportIntoEmptyListGivesBackTheTokens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TokenFixtures.put(app, "otpauth://totp/Mail:bob?secret=JBFHX9CSUMMI2IFV&period=30", 0);
        TokenFixtures.put(app, "otpauth://hotp/Bank:al?secret=JBFHX9CSUMMI2IFV&counter=3", 0);
        // Read in database order, which is also the order the exported array must follow.
        List<Token> tokens = new CupboardSQLiteOpenHelper(app).getDatabaseTokens();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment list = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Export runs only once home's fragment has its token list, polling at most 200 times 10
        // ms, about 2 s.
        for (int i = 0; i < 200 && list.tokenAdapterList == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ExportImportActivity screen = paidScreen();
        screen.findViewById(R.id.relExprot).performClick();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The file appears after work that is not finished inside the click, so real sleeps let
        // background work progress while idle runs what it posts to the main thread; the wait
        // gives up after about 2 s.
        for (int i = 0; i < 200 && downloads.list().length == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File file = downloads.listFiles()[0];
        // The name must be a fixed prefix, then an 8-digit date, an underscore, a 6-digit time and
        // .json.
        assertTrue(file.getName(), file.getName().matches("solitudeAuthenticator__\\d{8}_\\d{6}\\.json"));
        JSONArray uris = new JSONArray(new String(Files.readAllBytes(file.toPath())));
        assertEquals(tokens.size(), uris.length());
        // Entry i must equal token i's toString, so both count and order match the database.
        for (int i = 0; i < uris.length(); i++) {
            assertEquals(tokens.get(i).toString(), uris.getString(i));
        }

        // All rows are deleted through the content provider, so the import lands in an empty table
        // and must recreate the same tokens in the same order.
        for (Token token : tokens) {
            cupboard().withContext(app).delete(TokenProvider.TOKEN_URI, token);
        }
        assertTrue(new CupboardSQLiteOpenHelper(app).getDatabaseTokens().isEmpty());
        assertEquals("Data Import Successfully", importFile(screen, file));
        assertEquals(tokens, new CupboardSQLiteOpenHelper(app).getDatabaseTokens());
    }

    @Test
    public void exportWithoutTokensAndImportOfOtherFilesFail() throws Exception {
        ExportImportActivity screen = paidScreen();
        screen.findViewById(R.id.relExprot).performClick();
        // With no tokens, export shows a toast and writes no file.
        assertEquals("There is no data for uploading", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list().length);

        File file = File.createTempFile("tokens", ".json");
        // Text that is not JSON and a JSON object that is not an array must both end in the error
        // message.
        for (String content : new String[]{"not json", "{\"a\":1}"}) {
            Files.write(file.toPath(), content.getBytes());
            assertEquals("Data Import Error", importFile(screen, file));
        }
    }
}
