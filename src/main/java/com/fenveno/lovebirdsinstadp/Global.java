/*
 * Application class whose static fields hold state shared across the process: the database, ad
 * config, app list, storage folders, key material and one Volley queue. onCreate fills them in
 * order, and an exception stops it at that step, leaving later fields unset. refreshIfStale
 * compares the stored last-update time with now and calls refreshRemoteData when no time is stored
 * or the last update is older than the interval. refreshRemoteData POSTs to the catalog URL and
 * writes the decoded config, placements and app list into the database. The activities read
 * database, adConfig, appList and getRequestQueue.
 */
package com.fenveno.lovebirdsinstadp;

import core.AdConfig;
import core.AppFileUtils;
import core.CryptoHelper;
import core.DataStore;

import base.BaseApplication;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import styleables.AppConfig;

import util.AdHelper;
import util.ResponseDecoder;

public class Global extends BaseApplication {
    /**
     * refreshIfStale replaces this with the stored copy (null-checked there), and
     * refreshRemoteData replaces it with a new default instance.
     */
    public static AdConfig adConfig = new AdConfig();
    public static CryptoHelper cipher;
    public static DataStore database;
    private static RequestQueue requestQueue;
    /**
     * Raw list; ExitActivity fills it from the database when it is empty.
     */
    public static ArrayList appList = new ArrayList();
    private static Context appContext;
    /**
     * Empty means no update is known, which forces a refresh in refreshIfStale.
     */
    public static String lastUpdateTime = "";
    public static String frameDir;
    public static String cropDir;
    public static String downloadDir;
    public static String fullKey;
    public static String appName;
    String baseDir;
    private String encryptionKey = "42d782e86e9f1175d7bc36f2b0aa9f21301141f163bf43afde520b216a71ac14";
    private String salt = "YOUR_SALT";
    private String initVector = "YOUR_INIT_VECTOR";
    public static String decryptedKey;
    /**
     * Copied from is_app_bg on every parsed response and also stored under KEY_APP_BG.
     */
    public static int isAppBackground;
    /**
     * Minutes between refreshes; negative values are treated as 0.
     */
    public static int refreshIntervalMinutes = 0;
    private static AdHelper networkChecker = null;
    /**
     * Stamped by refreshIfStale and saved with the config as its update time.
     */
    public static String currentTime = "";
    /**
     * Hidden folder named after the developer id and created in onCreate.
     */
    public static String appDataDir;

    /**
     * Needs appContext and networkChecker, which onCreate sets. The in-memory ad config is reset
     * to a new AdConfig at once; the downloaded config goes only to the database, not back into
     * adConfig.
     */
    public static void refreshRemoteData(String appPackage) {
        try {
            String url = AppFileUtils.resolveUrl(appContext.getResources().getString(R.string.catalog_url));
            adConfig = new AdConfig();
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            ResponseDecoder rDecoder = new ResponseDecoder();
                            rDecoder.setResponse(response);
                            try {
                                JSONObject obj = new JSONObject(rDecoder.getDecodedResponse());
                                // success and is_app_bg are both required; if either is missing,
                                // getInt throws and nothing is stored.
                                int success = obj.getInt("success");

                                isAppBackground = obj.getInt("is_app_bg");
                                // is_app_bg is stored whatever success says.
                                AppFileUtils.setPreference(AppFileUtils.KEY_APP_BG, isAppBackground, appContext);

                                if (success == 1) {
                                    JSONObject config = obj.getJSONObject("result");
                                    // Saved with currentTime, which becomes the last update that
                                    // refreshIfStale compares against next time.
                                    Global.database.saveConfig(config, currentTime);

                                    JSONArray placements = config.getJSONArray("placement_list");
                                    if (placements != null && placements.length() != 0) {
                                        for (int i = 0; i < placements.length(); i++) {
                                            JSONObject p = placements.getJSONObject(i);
                                            Global.database.savePlacement(p);
                                        }
                                    }

                                    // app_list is read from the top level of the response, not
                                    // from result.
                                    JSONArray apps = obj.getJSONArray("app_list");
                                    if (apps != null) {
                                        // An empty array returns before clearing, so the stored
                                        // apps are kept.
                                        if (apps.length() == 0) {
                                            return;
                                        }
                                        // Otherwise the old apps are cleared and each new one is
                                        // saved with its array index.
                                        Global.database.clearApps();
                                        for (int i = 0; i < apps.length(); i++) {
                                            JSONObject app = apps.getJSONObject(i);
                                            Global.database.saveApp(app, i);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Errors are ignored, and the stored data stays as it was.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("app_package", appPackage);
                    params.put("no_apps", "4");
                    params.put("is_multiple_select", "true");
                    params.put("android_version", String.valueOf(AppConfig.androidVersion));
                    return params;
                }
            };
            // Nothing is queued while offline.
            if (networkChecker.isOnline()) {
                getRequestQueue(appContext).add(postRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Refreshes the remote data when no update is stored or the last one is older than the configured interval in minutes.
     */
    public static void refreshIfStale(String appPackage) {
        // Times use yyyy-MM-dd HH:mm:ss. With a last update of 10:00:00 and a current time of
        // 10:45:30, the gap is 2,730,000 ms, which is 45 minutes after integer division; an
        // interval of 60 then skips the refresh, and one of 45 triggers it.
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            currentTime = simpleDateFormat.format(calendar.getTime());
            adConfig = Global.database.getConfig();
            if (adConfig != null) {
                lastUpdateTime = adConfig.getLastUpdate();
                refreshIntervalMinutes = adConfig.getRefreshInterval();
            }
            if (!lastUpdateTime.equalsIgnoreCase("") && !lastUpdateTime.equals("")) {
                Date date_now = simpleDateFormat.parse(currentTime);
                Date date_last = simpleDateFormat.parse(lastUpdateTime);
                long elapsed = (date_now.getTime() - date_last.getTime());
                if (elapsed > 0) {
                    elapsed = elapsed / 60000;
                }
                if (refreshIntervalMinutes < 0)
                    refreshIntervalMinutes = 0;
                if (elapsed >= refreshIntervalMinutes) {
                    refreshRemoteData(appPackage);
                }
            } else {
                refreshRemoteData(appPackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once, lazily, from the application context, so the queue holds no activity;
     * synchronized so that two first callers get the same queue.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            networkChecker = new AdHelper(getApplicationContext());
            appContext = getApplicationContext();
            database = new DataStore(getApplicationContext());
            // From Android 10 (Q), files go in the app's private files folder; before that, they
            // go under external storage with the base_dir resource and the package name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                baseDir = appContext.getFilesDir().toString();
            } else {
                baseDir = Environment.getExternalStorageDirectory().toString()
                        + getResources().getString(R.string.base_dir) + getPackageName();
            }
            // Each folder name is prefixed with a dot, which hides it in file listings.
            frameDir = baseDir + "/." + getResources().getString(R.string.frame_dir);
            cropDir = baseDir + "/." + getResources().getString(R.string.cropped_dir);
            downloadDir = baseDir + "/." + getResources().getString(R.string.downloaded_dir);
            appDataDir = baseDir + "/." + getResources().getString(R.string.developerID);
            File fileFolder = new File(appDataDir);
            // mkdir creates only the last folder level.
            if (!fileFolder.exists()) {
                fileFolder.mkdir();
            }

            // The full key is assembled from the decrypted built-in key and the decrypted resource part
            cipher = new CryptoHelper(initVector, salt);
            String partKey = new String(cipher.decrypt(getResources().getString(R.string.key_part)));
            String keySrc = new String(cipher.decrypt(encryptionKey));

            // decryptedKey keeps the built-in part alone; fullKey appends the resource part after
            // it, with both parts trimmed.
            decryptedKey = keySrc.trim();
            fullKey = keySrc.trim() + partKey.trim();

            appName = getResources().getString(R.string.app_title);
            // Creates the shared queue early so that later calls reuse it.
            getRequestQueue(appContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
