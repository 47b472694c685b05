package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: the events of a full-screen (interstitial) ad being shown.
 * Nothing is ever shown by the stand-in, so these are never called; each does nothing.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
