/*
 * Sets up process-wide services when the application starts and exposes them through static
 * accessors and instance getters. onCreate creates the event bus, Firebase and analytics, the
 * default font, Dexter, a Picasso singleton with an extra request handler, and SpUtil preferences.
 * It then schedules a task 2.5 seconds later that reads a stored ad flag and creates the
 * AppOpenManager. Billing runs from a BillingClient whose state listener queries the in-app
 * product when setup succeeds, filling the static productDetailsList, and reconnects up to three
 * times after disconnects. Volley's request queue and image loader are created lazily on first
 * use.
 */
package com.minelix.apps.two.factor.authentication.MainUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.minelix.apps.two.factor.authentication.AppCommon.AppOpenManager;
import com.minelix.apps.two.factor.authentication.MainUtils.AdsGridServiceUtils.LruBitmapCache;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.Util.icon.TokenIconRequestHandler;
import com.google.common.collect.ImmutableList;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AppController extends MultiDexApplication {
    public static final String TAG = "AppController";
    public static final String NIGHT_MODE = "NIGHT_MODE";

    /**
     * Assigned near the end of onCreate, so getInstance returns null until then.
     */
    private static AppController mInstance;
    private static Context context;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    public FirebaseAnalytics mFirebaseAnalytics;
    private static Typeface sTypeface;
    private static Bus sBus;
    /**
     * Replaced with an empty list in onCreate and refilled wholesale by each product query, so it
     * stays empty until billing setup succeeds and the query returns.
     */
    public static List<ProductDetails> productDetailsList;
    BillingClient billingClient;
    CompositeDisposable compositeDisposable;
    /**
     * Holds 0 until the delayed task in onCreate has read the stored value.
     */
    public int isOpenAd;

    AdMobDataSaved adMobDataSaved;

    /**
     * Null for roughly the first 2500 ms after onCreate, until the delayed task creates it.
     */
    public static AppOpenManager appOpenManager;

    public static Context getContext() {
        return context;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // initialize otto event bus
        sBus = new Bus();

        MultiDex.install(AppController.this);

        FirebaseApp.initializeApp(AppController.this);
        // Created before connectToBillingService so the product query callback always has a list
        // to clear and fill.
        productDetailsList=new ArrayList<>();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sTypeface = ResourcesCompat.getFont(this, R.font.publicsans_medium);

        // Initialize Dexter Runtime Permission utility.
        Dexter.initialize(this);


        Picasso.Builder builder = new Picasso.Builder(this);
        builder.addRequestHandler(new TokenIconRequestHandler(this));
        Picasso picasso = builder.build();
        picasso.setIndicatorsEnabled(false);
        picasso.setLoggingEnabled(true);
        // Picasso only accepts a singleton before its default instance exists, so this must run
        // before any code asks Picasso for an instance.
        Picasso.setSingletonInstance(picasso);


        // getContext and getInstance return null until these two assignments run.
        context = getApplicationContext();
        mInstance = this;

        SpUtil.getInstance().init(this);

        // A Handler created on the main thread posts to the main looper, so the task below runs on
        // the UI thread after 2500 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adMobDataSaved = new AdMobDataSaved(getApplicationContext());
                // Reads the int stored under the same key that Constant.isAdShow compares against
                // 1.
                isOpenAd = adMobDataSaved.getIntSharedPreferences(Constant.IsAdShow);
                Log.e("TAG", "isOpenAd: " + isOpenAd);
                appOpenManager = new AppOpenManager(AppController.this);
            }
        }, 2500);


        // Must exist before billing starts, because the disconnect handler only schedules retries
        // when it is non-null.
        compositeDisposable = new CompositeDisposable();
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                // Only a disconnect is handled here, by reconnecting; the purchase list passed in
                // is not read.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    connectToBillingService();
                }
            }
        }).build();

        String BillingString = "com.android.vending.billing.InAppBillingService.BIND";
        Intent serviceIntent = new Intent(BillingString);
        serviceIntent.setPackage("com.android.vending");
        getApplicationContext().bindService(serviceIntent, new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }
        }, Context.BIND_AUTO_CREATE);

        // Runs after the client is built, because connectToBillingService dereferences
        // billingClient.
        connectToBillingService();
    }


    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Created on the first call and reused after that, so every request shares one queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }
    /**
     * Uses the same string as the event name, item id and item name.
     */
    public void firebaseEvent(String event){
        Log.e("====","===="+event);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event);
        mFirebaseAnalytics.logEvent(event, bundle);
    }
    public void clickLogFirebaseEvent(String itemId, String itemName, String eventName){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        mFirebaseAnalytics.logEvent(eventName, bundle);


    }

    public ImageLoader getImageLoader() {
        // Called first so mRequestQueue is non-null when the ImageLoader below reads the field
        // directly.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue,
                    new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing if no request was ever queued, because the queue is only created lazily.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public static Bus getBus() {
        return sBus;
    }

    public static Typeface getDefaultTypeface() {
        return sTypeface;
    }

    public void connectToBillingService() {
        // Skips startConnection while the client is already connected.
        if (!billingClient.isReady()) {
            billingClient.startConnection(billingClientStateListener);
        }
    }

    BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        // Shared across every callback on this listener; it counts disconnects since the last
        // successful setup.
        private int retryCount;

        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            Log.e("TAG", "onBillingSetupFinished: "+billingResult.getResponseCode() );
            // 0 is BillingResponseCode.OK. On success the retry budget resets and the product
            // price is fetched.
            if (billingResult.getResponseCode() == 0) {
                retryCount = 0;
                showLifeTimeProductPrice();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            if (compositeDisposable != null) {
                // Each disconnect increments the count on an io thread and reconnects only while
                // the count is at most 3. For example, disconnects 1 to 3 reconnect, but a fourth
                // does nothing until a successful setup resets the count. The emitted false is
                // ignored.
                compositeDisposable.add(Observable.fromCallable(() -> {
                    {
                        retryCount++;
                        if (retryCount <= 3) {
                            connectToBillingService();
                        }
                        return false;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {

                        }));
            }
        }

    };
    /**
     * Queries one in-app product whose id comes from the PURCHASE_ID string resource and replaces
     * productDetailsList with the result.
     */
    void showLifeTimeProductPrice() {
        ImmutableList<QueryProductDetailsParams.Product> products = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId(getString(R.string.PURCHASE_ID)).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();

        billingClient.queryProductDetailsAsync(params, (billingResult, list) -> {
            productDetailsList.clear();
            productDetailsList.addAll(list);

        });

    }
}
