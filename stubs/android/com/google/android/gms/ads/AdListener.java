package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: the events of a banner or native ad load. Every method does
 * nothing, so callers override what they need and may call super.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
