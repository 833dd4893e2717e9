/*
 * Fetches cross-promotion app ads for an activity and fills shared static lists with them. The
 * constructor reads the network country code, takes the base URL from LoadMakeSecure, and takes
 * the callback from the activity if it implements OnMitAdsLoad. When a connection is present, it
 * then calls setAdsGridContent. That method posts a download_app count on the first run of an
 * install, tracked in the app's preferences, and always posts a display_ads request. Volley hands
 * the response to setGridAdsResponse, which sorts ads by place id into four Constant lists and
 * notifies the callback after each place.
 */
package com.minelix.apps.two.factor.authentication.MainUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.ConnectivityReceiver;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.MainUtils.LoadMakeSecure;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppGridAds {

    /**
     * Preference key for the flag that marks the first run as already seen; it is stored in the
     * preferences file named after the package.
     */
    private static String INSTALL_PREF = "install_pref";
    Activity mContext;
    String countryCodeValue;

    private String APP_URL = "";
    private int success = 0;

    /**
     * Last body returned by the download_app request; it is only written and logged here.
     */
    private String result = "";

    private String clickedpackagename = "";

    /**
     * Callback fired once for each place entry with a recognised id, after that place's ads have
     * been added to its shared list.
     */
    public interface OnMitAdsLoad {
        void onMitGridLoading();
    }

    public OnMitAdsLoad onMitAdsLoad;
    private LoadMakeSecure loadMakeSecure;

    public AppGridAds(Activity context) {
        this.mContext = context;

        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // Lower-case ISO country code of the current network, sent as the country form field; it
        // is read once here, so later network changes are not reflected.
        countryCodeValue = manager.getNetworkCountryIso();

        loadMakeSecure = new LoadMakeSecure(mContext);
        APP_URL = loadMakeSecure.MitAdsService();
        // The field is still unset at this point, so this stores null; the listener actually comes
        // from the cast below or from a later setListener call.
        setListener(onMitAdsLoad);

        // The show methods call the listener without a null check, so an activity that does not
        // implement OnMitAdsLoad must call setListener before any response arrives.
        if (context instanceof OnMitAdsLoad) {
                onMitAdsLoad = (OnMitAdsLoad) context;
        }

        // Without a connection nothing is requested; setAdsGridContent is public and can be called
        // again later.
        if (ConnectivityReceiver.isConnected()) { //Checking Internet Connectivity
            setAdsGridContent();
        }
    }

    public void setListener(OnMitAdsLoad onMitAdsLoad) {
        this.onMitAdsLoad = onMitAdsLoad;
    }

    /**
     * Queues the install counter first, then the ad request; both run asynchronously, so their
     * responses can arrive in either order.
     */
    public void setAdsGridContent() {

        // checkNewInstall returns false only on the first run, so the download counter is posted
        // once per install, until the app's data is cleared.
        if (!checkNewInstall()) {
            updateDownloadCounter();
        }

        getAdData();
    }

    /**
     * Reads the install flag and sets it if absent, returning the value seen before writing. On
     * the first run the stored value is false, true is written, and false is returned; every later
     * run returns true.
     */
    private boolean checkNewInstall() {
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstalled = preferences.getBoolean(INSTALL_PREF, false);
        if (!isInstalled) {
            preferences.edit().putBoolean(INSTALL_PREF, true).apply();

        }
        return isInstalled;
    }

    private void getAdData() {
        try {

            // Base URL from LoadMakeSecure plus display_ads; nothing is inserted between them, so
            // the base must supply any trailing slash.
            String url = APP_URL + AdsStaticData.GETAD_URL;

            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    setGridAdsResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {

                /**
                 * Passing the form parameters
                 * */
                @Override
                protected Map<String, String> getParams() {
                    // Form body: this app's package name and the network country code captured in
                    // the constructor.
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_COUNTRYCODE, countryCodeValue);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Declares a form-encoded body so the server reads the getParams map as
                    // URL-encoded fields.
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            // Queued on the app-wide Volley queue; the listeners above run later on the main
            // thread, after this method has returned.
            AppController.getInstance().addToRequestQueue(strReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"places":[{"id":..,"ads":[{"name","package_name","icon"}]}]}. Each recognised id
     * appends its ads to one Constant list: 9 recommended, 10 top, 12 side menu, 13 single icon;
     * other ids are skipped. Lists are appended and never cleared here, so a repeated request adds
     * the same ads again. A missing key throws JSONException, which ends parsing for the rest of
     * the response while keeping the ads already added.
     */
    private void setGridAdsResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            JSONArray jsonArray = jsonObject.getJSONArray("places");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject placeObject = jsonArray.getJSONObject(i);
                String id = placeObject.getString("id");

                // Ids are compared as strings; getString converts a numeric id such as 9 to "9",
                // so either form matches.
                if (id.equalsIgnoreCase("9")) {

                    JSONArray adsArray = placeObject.getJSONArray("ads");
                    for (int j = 0; j < adsArray.length(); j++) {
                        JSONObject adObject = adsArray.getJSONObject(j);
                        String app_name = adObject.getString("name");
                        String app_packagename = adObject.getString("package_name");
                        String app_icon = adObject.getString("icon");

                        AdsDataGetSet adsDataGetSet = new AdsDataGetSet();
                        adsDataGetSet.setApp_name(app_name);
                        adsDataGetSet.setPackage_name(app_packagename);
                        adsDataGetSet.setApp_icon(app_icon);

                        Constant.arrRecommendedAdData.add(adsDataGetSet);
                    }

                    // Called once after the whole place is read, even when its ads array is empty,
                    // because only the list reference is null-checked.
                    showRecommendedAppAd();
                    Log.e("TAG", "arrRecommendedAdData: " + Constant.arrRecommendedAdData.size());
                }

                if (id.equalsIgnoreCase("10")) {
                    JSONArray adsArray = placeObject.getJSONArray("ads");
                    for (int j = 0; j < adsArray.length(); j++) {
                        JSONObject adObject = adsArray.getJSONObject(j);
                        String app_name = adObject.getString("name");
                        String app_packagename = adObject.getString("package_name");
                        String app_icon = adObject.getString("icon");

                        AdsDataGetSet adsDataGetSet = new AdsDataGetSet();
                        adsDataGetSet.setApp_name(app_name);
                        adsDataGetSet.setPackage_name(app_packagename);
                        adsDataGetSet.setApp_icon(app_icon);

                        Constant.arrTopAdData.add(adsDataGetSet);
                    }

                    showTopAppAd();
                    Log.e("TAG", "arrTopAdData: " + Constant.arrTopAdData.size());
                }
                if (id.equalsIgnoreCase("12")) { //Side Menu App Ad
                    JSONArray adsArray = placeObject.getJSONArray("ads");
                    for (int j = 0; j < adsArray.length(); j++) {
                        JSONObject adObject = adsArray.getJSONObject(j);
                        String app_name = adObject.getString("name");
                        String app_packagename = adObject.getString("package_name");
                        String app_icon = adObject.getString("icon");

                        AdsDataGetSet adsDataGetSet = new AdsDataGetSet();
                        adsDataGetSet.setApp_name(app_name);
                        adsDataGetSet.setPackage_name(app_packagename);
                        adsDataGetSet.setApp_icon(app_icon);

                        Constant.arrAppAdData.add(adsDataGetSet);
                        Log.e("TAG", "arrSideMenuAdData: " + Constant.arrAppAdData.get(j).app_name);
                    }
                    showSideMenuAppAd();
                    Log.e("TAG", "arrSideMenuAdData: " + Constant.arrAppAdData.size());
                }
                if (id.equalsIgnoreCase("13")) {
                    JSONArray adsArray = placeObject.getJSONArray("ads");
                    for (int j = 0; j < adsArray.length(); j++) {
                        JSONObject adObject = adsArray.getJSONObject(j);
                        String app_name = adObject.getString("name");
                        String app_packagename = adObject.getString("package_name");
                        String app_icon = adObject.getString("icon");

                        AdsDataGetSet adsDataGetSet = new AdsDataGetSet();
                        adsDataGetSet.setApp_name(app_name);
                        adsDataGetSet.setPackage_name(app_packagename);
                        adsDataGetSet.setApp_icon(app_icon);

                        Constant.arrSingleIconAdData.add(adsDataGetSet);
                    }
                    showSingleIconAppAd();
                    Log.e("TAG", "arrSingleIconAdData: " + Constant.arrSingleIconAdData.size());
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the package name to the base URL plus download_app; the response is only stored in
     * result and logged, and errors are ignored.
     */
    private void updateDownloadCounter() {
        try {

            String url = APP_URL + "download_app";

            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    result = response;
                    Log.e("TAG", "Response :" + result);
                }
            }, new Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

                /**
                 * Passing the form parameters
                 * */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            AppController.getInstance().addToRequestQueue(strReq);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Each show method fires the same argument-less callback, so a listener cannot tell which of
     * the four lists was just filled.
     */
    private void showRecommendedAppAd() {
        if (Constant.arrRecommendedAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }
    private void showTopAppAd() {
        if (Constant.arrTopAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }
    private void showSideMenuAppAd() {
        if (Constant.arrAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }
    private void showSingleIconAppAd() {
        if (Constant.arrSingleIconAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

}
