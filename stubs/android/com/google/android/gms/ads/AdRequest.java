package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: an ad request. It carries nothing; every load made with it
 * answers "no fill".
 */
public class AdRequest {

    /** The SDK's code for "the request succeeded but no ad was available". */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
