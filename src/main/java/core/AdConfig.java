package core;

/**
 * The ad settings the catalogue server sends (the "result" of the catalog request), with the
 * time they were stored. An AdConfig made with no arguments is an empty config: no ads, no
 * refresh interval, no share link.
 */
public class AdConfig {
    private String lastUpdate = "";
    private int refreshInterval;
    private boolean adsEnabled;
    private boolean bannerEnabled;
    private boolean nativeAdEnabled;
    private boolean interstitialEnabled;
    private int maxAdFailures;
    private String shareLink;

    public AdConfig() {
    }

    AdConfig(String lastUpdate, int refreshInterval, boolean adsEnabled, boolean bannerEnabled,
             boolean nativeAdEnabled, boolean interstitialEnabled, int maxAdFailures, String shareLink) {
        this.lastUpdate = lastUpdate;
        this.refreshInterval = refreshInterval;
        this.adsEnabled = adsEnabled;
        this.bannerEnabled = bannerEnabled;
        this.nativeAdEnabled = nativeAdEnabled;
        this.interstitialEnabled = interstitialEnabled;
        this.maxAdFailures = maxAdFailures;
        this.shareLink = shareLink;
    }

    /** The time the config was stored, "yyyy-MM-dd HH:mm:ss"; "" for an empty config. */
    public String getLastUpdate() {
        return lastUpdate;
    }

    /** Minutes after which the config is fetched again. */
    public int getRefreshInterval() {
        return refreshInterval;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean isNativeAdEnabled() {
        return nativeAdEnabled;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    /** How many failed ad loads a screen retries before it gives up. */
    public int getMaxAdFailures() {
        return maxAdFailures;
    }

    /** The link put into shared posts; null when the server sends none. */
    public String getShareLink() {
        return shareLink;
    }
}
