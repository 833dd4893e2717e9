package com.minelix.apps.two.factor.authentication.UIScreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.MainUtils.SpUtil;
import com.minelix.apps.two.factor.authentication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExportImportActivityTest {

    private static ExportImportActivity paidScreen() {
        SpUtil.getInstance().putBoolean(Constant.IS_PURCHASED, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return Robolectric.buildActivity(ExportImportActivity.class).setup().get();
    }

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
        ExportImportActivity screen = Robolectric.buildActivity(ExportImportActivity.class).setup().get();
        for (int row : new int[]{R.id.relExprot, R.id.relImport}) {
            screen.findViewById(row).performClick();
            assertEquals(UpdateProActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void exportWithoutTokensAndImportOfOtherFilesFail() throws Exception {
        ExportImportActivity screen = paidScreen();
        screen.findViewById(R.id.relExprot).performClick();
        assertEquals("There is no data for uploading", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list().length);

        File file = File.createTempFile("tokens", ".json");
        for (String content : new String[]{"not json", "{\"a\":1}"}) {
            Files.write(file.toPath(), content.getBytes());
            assertEquals("Data Import Error", importFile(screen, file));
        }
    }
}
