// Stands in for the Google Mobile Ads SDK's LoadAdError: every load here fails with "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
