package com.minelix.apps.two.factor.authentication.RetroFitApiCall;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.minelix.apps.two.factor.authentication.MainUtils.AppController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the guide API. The server's address is a setting: the system property
 * guide.base.url, else the manifest's guide_base_url meta-data.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("guide.base.url", manifestBaseUrl()))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static String manifestBaseUrl() {
        try {
            ApplicationInfo info = AppController.getContext().getPackageManager()
                    .getApplicationInfo(AppController.getContext().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("guide_base_url");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
