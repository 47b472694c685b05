package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads: the status handed over when initialization completes. The
 * callers read nothing from it.
 */
public interface InitializationStatus {
}
