package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, which the screens check before each request and each ad, and
 * whether the user bought the pro features.
 */
public class AdHelper {
    /** The purchase flag. The app has no billing: no code of the app sets it. */
    static final String KEY_PRO = "is_pro";
    private final Context context;

    public AdHelper(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isPro() {
        return PrefsHelper.prefs(context).getBoolean(KEY_PRO, false);
    }
}
