/*
 * Exports the stored authenticator tokens to a JSON file in the public Downloads folder and
 * imports them from a file the user picks in the system content picker. Both buttons first call
 * Constant.isAdsEnable and open UpdateProActivity when it returns false. Export needs storage
 * permission and a true "Token" preference. It shows a loading dialog, builds the JSON array from
 * the database, then writes it once the async task has produced a timestamped file name. Import
 * returns through onActivityResult under request code 100 and posts each array element on the app
 * bus as a TokenEvent.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.minelix.apps.two.factor.authentication.DatabaseHelper.CupboardSQLiteOpenHelper;
import com.minelix.apps.two.factor.authentication.Events.TokenEvent;
import com.minelix.apps.two.factor.authentication.MainUtils.AdMobDataSaved;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.Tokens.AsysncLoadTask;
import com.minelix.apps.two.factor.authentication.Tokens.Token;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class ExportImportActivity extends AppCompatActivity {

    RelativeLayout relExport, relImport;
    CupboardSQLiteOpenHelper liteOpenHelper;
    String remain_path, pre_path;
    /**
     * Loading dialog created by export_data_dialog and dismissed by writeTokenDatatoJSONFile on
     * both its success and failure paths.
     */
    Dialog dialog;
    /**
     * Set in the task's doInBackground and read in its onPostExecute, so the file write depends on
     * that call order.
     */
    String f_Name;
    AdMobDataSaved detailSaved;
    ImageView toolbar_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        setContentView(R.layout.activity_export_import);
        AppController.getInstance().clickLogFirebaseEvent("20", getClass().getSimpleName(), "ExportImportActivity");

        relExport = findViewById(R.id.relExprot);
        relImport = findViewById(R.id.relImport);
        toolbar_back = findViewById(R.id.toolbar_back);

        pre_path = CupboardSQLiteOpenHelper.DATA_DIRECTORY.toString();

        File filed = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        remain_path = filed.getAbsolutePath() + "/tokens.db";

        liteOpenHelper = new CupboardSQLiteOpenHelper(this);

        detailSaved = new AdMobDataSaved(getApplicationContext());

        // Export runs only when three checks pass in turn: Constant.isAdsEnable is true, storage
        // permission is held, and the "Token" preference is true. Otherwise it opens the upgrade
        // screen, asks for permission, or shows a toast.
        relExport.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View view) {
                if (Constant.isAdsEnable(ExportImportActivity.this)) {
                    if (!checkStoragePermission()) {
                        // The request is asynchronous and its result handler only reports a
                        // denial, so after granting, the user has to tap export again.
                        requestStoragePermission();
                    } else {
                        if (detailSaved.getBooleanSharedPreferences("Token")) {
                            export_data_dialog();
                        } else {
                            Toast.makeText(ExportImportActivity.this, "There is no data for uploading", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), UpdateProActivity.class);
                    startActivity(intent);
                }
            }
        });

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        relImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.isAdsEnable(ExportImportActivity.this)) {
                    // Any MIME type is accepted; the content is only checked when it is parsed as
                    // a JSON array in onActivityResult. Request code 100 must match the check
                    // there.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(getApplicationContext(), UpdateProActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void export_data_dialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_loding);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
        // The token list is read and converted on the calling thread before the task starts; an
        // empty list produces the array "[]".
        JSONArray jsonArray = convertOTPToJSON(liteOpenHelper.getDatabaseTokens());
        new AsysncLoadTask(this) {
            @Override
            public void doInBackground() {
                Date d = new Date();
                // The pattern yyyyMMdd_HHmmss gives a 15-character stamp, so exports made in
                // different seconds get distinct file names.
                String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(d);
                f_Name = "solitudeAuthenticator__" + time + ".json";
            }

            @Override
            public void onPostExecute() {
                writeTokenDatatoJSONFile(jsonArray, f_Name, getApplicationContext(), dialog);
            }
        }.execute();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Get a reference to the content resolver
        ContentResolver contentResolver = this.getContentResolver();
        // Only results for request code 100 that the picker reports as RESULT_OK are handled; a
        // cancelled pick does nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                try {
                    InputStream inputStream = contentResolver.openInputStream(uri);
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                        StringBuilder stringBuilder = new StringBuilder();
                        String line;
                        // Lines are joined without separators. This keeps valid JSON, since the
                        // dropped line breaks can only be whitespace between tokens.
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        String jsonString = stringBuilder.toString();
                        JSONArray jsonArray = new JSONArray(jsonString);
                        // Loop through the array and retrieve each string
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String token = jsonArray.getString(i);
                            AppController.getBus().post(new TokenEvent(token));
                        }
                        showAlertDialog(ExportImportActivity.this, "Data Import Successfully", "Import Successful");
                    } catch (IOException e) {
                        showAlertDialog(ExportImportActivity.this, "Data Import Error", "Import Error");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    showAlertDialog(ExportImportActivity.this, "Data Import Error", "Import Error");
                }
            }
        }
    }

    /**
     * Import reads each element back with getString and wraps it in a TokenEvent, so whatever form
     * a Token takes in this array has to be readable as a string.
     */
    private JSONArray convertOTPToJSON(List<Token> tokens) {
        JSONArray jsonArray = new JSONArray();
        for (Token token : tokens) {
            jsonArray.put(token);
        }
        return jsonArray;
    }

    private void writeTokenDatatoJSONFile(JSONArray jsonArray, String fileName, Context context, Dialog dialog) {
        try {
            File toFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
            try (FileOutputStream fos = new FileOutputStream(toFile)) {
                // The try-with-resources closes the stream before the dialog is dismissed. An
                // existing file with the same name is overwritten, because FileOutputStream opens
                // without append.
                fos.write(jsonArray.toString().getBytes());
            }
            // File has been created and data has been written to it
            dialog.dismiss();
            showAlertDialog(ExportImportActivity.this, "Data export successfully in to download folder", "Export");
        } catch (IOException e) {
            e.printStackTrace();
            dialog.dismiss();
            // File could not be created
            showAlertDialog(ExportImportActivity.this, "Something went wrong, Please try again", "Export");
        }
    }

    /**
     * The dialog is not cancelable, so it can only be closed with its single "Ok" button.
     */
    public void showAlertDialog(Activity activity, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setNegativeButton("Ok", (dialog, which) -> {
            dialog.cancel();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // Check if the app has the storage permissions it needs
    private boolean checkStoragePermission() {
        // On API 33 and above only READ_MEDIA_IMAGES is checked; on older versions both read and
        // write external storage must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int readImagesPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            return readImagesPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            int readExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return readExternalStoragePermission == PackageManager.PERMISSION_GRANTED && writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    // Request the storage permissions
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
        } else {
            // Request code 1 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    // Handle permission request result
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first result is examined. An empty grantResults array, which is what a
            // cancelled request returns, shows no message.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission denied, show error message
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
