package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads: told when MobileAds.initialize has finished.
 */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
