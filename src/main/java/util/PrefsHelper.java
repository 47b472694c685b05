package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and numbers, in one preferences file.
 */
public class PrefsHelper {
    public static final String PREFS_NAME = "app_prefs";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, Boolean defaultValue, Context context) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    /** Sets the flag to true. */
    public static void setFlag(String key, Context context) {
        prefs(context).edit().putBoolean(key, true).apply();
    }
}
