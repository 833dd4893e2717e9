// Stands in for the Google Mobile Ads SDK's InitializationStatus (only passed along, never read).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
