package com.minelix.apps.two.factor.authentication.RetroFitApiCall;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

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
                    // answers reach the screens on the main thread, as Retrofit does on a device
                    // (it takes a host whose java.vm.name isn't Dalvik for plain Java)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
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
