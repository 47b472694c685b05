package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: an error reported by an ad load or show, carrying the SDK's
 * numeric error code.
 */
public class AdError {

    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
