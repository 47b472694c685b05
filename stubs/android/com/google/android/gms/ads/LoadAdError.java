package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: the error handed to a failed load. The stand-in loads always
 * fail with {@link AdRequest#ERROR_CODE_NO_FILL}.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code) {
        super(code);
    }
}
