package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: video options of a native ad request. No video is ever
 * played, so the options are taken and not kept.
 */
public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
