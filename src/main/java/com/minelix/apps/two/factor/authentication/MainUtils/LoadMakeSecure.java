/*
 * Loads a native library when the class is first used and exposes one native string-returning
 * method.
 */
package com.minelix.apps.two.factor.authentication.MainUtils;

import android.content.Context;

public class LoadMakeSecure {

    Context mContext;

    static {
        System.loadLibrary("MakSekure");
    }

    public LoadMakeSecure(Context context) {
        this.mContext = context;
    }

    public native String MitAdsService();

}
