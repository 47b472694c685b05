/*
 * Lists categories for the frame type stored in preferences and opens SubCategoryActivity for the
 * one tapped. onCreate sets up ads, analytics and the connectivity helper. initLayout then either
 * shows a progress dialog and POSTs to the category URL or, offline, reads the categories already
 * in Global.database; when nothing is stored, the retry screen appears instead. Server entries are
 * saved to the database, and the list is always re-read from there before the RecyclerView adapter
 * is built. Once a non-empty list is shown, a banner chain starts: adaptive first, standard after
 * a no-fill, with retries capped by adFailureCount against Global.adConfig.
 */
package com.fenveno.lovebirdsinstadp;

import core.AppFileUtils;
import core.CategoryItem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CategoryAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import styleables.AppConfig;

import util.AdHelper;
import util.MessageUtil;

public class CategoryActivity extends Activity implements CategoryAdapter.CategoryClickListener {

    /**
     * Used here only for isOnline checks; it is created in onCreate, before initLayout or any
     * loader reads it.
     */
    AdHelper networkChecker = null;
    /**
     * Also appended to the banner_ad_unit_id resource string to form the key that resolveAdUnitId
     * looks up.
     */
    String logTag = "CategoryActivity";
    private FirebaseAnalytics firebaseAnalytics;
    ProgressDialog progressDialog;
    /**
     * Read in onCreate from the KEY_FRAME_TYPE preference, 0 when unset; it picks which stored
     * categories are read and saved, and it is sent to the server as frame_type.
     */
    int frameType;
    /**
     * Raw list whose elements onCategoryClick casts to CategoryItem; each database read replaces
     * it, and the code treats a null read like an empty one.
     */
    private ArrayList categories;
    /**
     * Set by initLayout; parseCategoryResponse redraws the list only while this is true.
     */
    boolean fetchedOnline = true;
    /**
     * Computed in initLayout and handed to every CategoryAdapter built in showCategoryList.
     */
    int imageWidth, imageHeight;
    Context context;
    Activity activity;
    private static RecyclerView categoryRecyclerView;
    private static RecyclerView.Adapter categoryAdapter;

    /**
     * At most one banner view is kept; each load destroys the previous one, and onPause, onResume
     * and onDestroy forward to it.
     */
    private AdView adView = null;
    /**
     * Set by loadBannerWithFrequency or loadAdaptiveBannerIfAllowed just before the load methods
     * read it.
     */
    String adUnitId;
    /**
     * Counts standard-banner failures and adaptive ones other than no fill. When it reaches the
     * configured limit, loadBannerWithFrequency or loadAdaptiveBannerIfAllowed sets it back to 0
     * and requests nothing, which ends the retry chain.
     */
    int adFailureCount = 0;

    /**
     * Called on every path that ends loading; the null check covers runs where no dialog was ever
     * created, and nothing is done once the activity is finishing.
     */
    private void dismissProgress() {
        if (!isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reads the category that AppConfig holds, so onCategoryClick must set it first; the analytics
     * event carries the name and id with N_ and I_ prefixes, and the id is also passed as the
     * category_id extra.
     */
    private void openSubCategory() {
        Bundle bundle = new Bundle();
        bundle.putString("c_name", "N_" + AppConfig.categoryName);
        bundle.putString("c_id", "I_" + AppConfig.categoryId);
        firebaseAnalytics.logEvent("category", bundle);
        Intent intent = new Intent(context, SubCategoryActivity.class);
        intent.putExtra("category_id", AppConfig.categoryId);
        startActivity(intent);
    }

    /**
     * The test devices and the T content-rating cap are set before MobileAds.initialize so that
     * they apply to every later ad request; the completion callback does nothing, so banner loads
     * do not wait for it.
     */
    private void initAds() {
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add(getResources().getString(R.string.adx_hot_diamond));
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T).build();
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Only initLayout's online branch calls this, but the check is repeated; offline, only the
     * check_net message appears. The dialog cannot be cancelled, so it stays until
     * fetchCategoriesFromServer or parseCategoryResponse calls dismissProgress.
     */
    private void startLoading() {
        try {
            if (networkChecker.isOnline()) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                fetchCategoriesFromServer();
            } else
                MessageUtil.show(activity, getResources().getString(R.string.check_net));
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The width is converted from pixels to dp and truncated: 1080 px at density 2.75 gives 392.7,
     * so 392 dp is the width used for the anchored adaptive size.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.context, adWidth);
    }

    private void initLayout() {
        try {
            // initLayout is also the retry path, so this replaces the offline layout.
            setContentView(R.layout.activity_categories);
            AppFileUtils.init();
            // With a screenWidth of 1080 the width is 981 (1080 / 1.1 = 981.8, truncated); an
            // imageRatio of 1.5 then gives a height of 654.
            imageWidth = (int) (AppConfig.screenWidth / 1.1);
            imageHeight = (int) (imageWidth / AppConfig.imageRatio);
            categoryRecyclerView = this.findViewById(R.id.category_recycler_view);
            categoryRecyclerView.setHasFixedSize(true);
            categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            categoryRecyclerView.setLayoutManager(layoutManager);
            // Starts empty so that the field is not null while the online request is pending.
            categories = new ArrayList();
            if (networkChecker.isOnline()) {
                fetchedOnline = true;
                startLoading();
            } else {
                fetchedOnline = false;
                // Offline, the stored categories are drawn at once; a null result leaves the list
                // unset and starts no banner.
                categories = Global.database.getCategories(frameType);
                if (categories != null)
                    showCategoryList();
            }
            MaterialToolbar topAppBar = findViewById(R.id.topAppBar);
            topAppBar.setNavigationOnClickListener(v -> onNavigationBack(v));
            topAppBar.setTitle(getResources().getString(R.string.categories));
            topAppBar.setSubtitle(getResources().getString(R.string.choose_category));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * On success 1, the entries in "category_applist" are stored. On success 0, or when "success"
     * is absent, the server's "msg" is shown. An empty array dismisses the dialog and returns
     * before anything is saved or redrawn.
     */
    private void parseCategoryResponse(String response) {
        // Only success, msg and category_applist are read; the list shown afterwards comes from
        // the database, not from this array.
        try {
            int success;
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.has("success")) {
                success = jsonResponse.getInt("success");
                if (success == 1) {
                    // getJSONArray throws when the key is missing, which lands in the
                    // JSONException handler.
                    JSONArray apps = jsonResponse.getJSONArray("category_applist");
                    if (apps != null) {
                        if (apps.length() == 0) {
                            dismissProgress();
                            return;
                        }
                        for (int i = 0; i < apps.length(); i++) {
                            JSONObject app = apps.getJSONObject(i);
                            // Each entry is saved under the current frameType, in array order.
                            Global.database.saveCategoryApps(app, frameType);
                        }
                        // When this is false, the entries are still saved but the list is not
                        // redrawn.
                        if (fetchedOnline) {
                            dismissProgress();
                            showCategoryList();
                        }
                    }
                } else if (success == 0) {
                    dismissProgress();
                    String msg = jsonResponse.getString("msg");
                    MessageUtil.show(activity, msg);
                }
            } else {
                dismissProgress();
                String msg = jsonResponse.getString("msg");
                MessageUtil.show(activity, msg);
            }
        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    private void onNavigationBack(View view) {
        onBackPressed();
    }

    /**
     * Retry on the offline screen; while still offline the click does nothing, and once online
     * initLayout rebuilds the normal layout and starts loading.
     */
    private void onRetryClick(View view) {
        if (networkChecker.isOnline())
            initLayout();
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    /**
     * Reads the list again from the database for frameType, whatever the caller already holds, and
     * builds a new adapter on each call.
     */
    private void showCategoryList() {
        categories = Global.database.getCategories(frameType);
        if (categories != null && categories.size() > 0) {
            findViewById(R.id.no_cats_msg).setVisibility(View.GONE);
            categoryAdapter = new CategoryAdapter(categories, context, imageWidth, imageHeight, this::onCategoryClick);
            categoryRecyclerView.setAdapter(categoryAdapter);
        } else
            findViewById(R.id.no_cats_msg).setVisibility(View.VISIBLE);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // The banner chain starts only when an ad config is present and there is at least one
        // category; otherwise the banner area is hidden.
        if (Global.adConfig != null && categories != null && !categories.isEmpty()) {
            loadAdaptiveBannerIfAllowed(bannerContainer);
        } else
            findViewById(R.id.bannerView).setVisibility(View.GONE);
    }

    /**
     * Shown from onCreate when the device is offline and no categories are stored; the exit button
     * goes through onBackPressed.
     */
    private void initOfflineLayout() {
        setContentView(R.layout.activity_offline);
        findViewById(R.id.retry_button).setOnClickListener(v -> onRetryClick(v));
        findViewById(R.id.exit_button).setOnClickListener(v -> onCloseClick(v));
    }

    /**
     * The position is an index into categories as last read; the chosen name and id go into the
     * static AppConfig fields that openSubCategory reads. A null item does nothing, and when there
     * are no categories the no_data_msg message is shown.
     */
    @Override
    public void onCategoryClick(int position) {
        if (categories != null && position <= categories.size()) {
            CategoryItem category = (CategoryItem) categories.get(position);
            if (category != null) {
                AppConfig.categoryName = category.getName();
                AppConfig.categoryId = category.getId();
                openSubCategory();
            }
        } else {
            MessageUtil.show(activity, getResources().getString(R.string.no_data_msg));
        }
    }

    /**
     * Shows a fixed-size BANNER; each failure raises adFailureCount and goes back through
     * loadBannerWithFrequency, so standard banners keep being requested until the limit stops
     * them.
     */
    public void loadStandardBanner(LinearLayout container) {
        if (adView != null) {
            adView.destroy();
        }
        // The container holds only the current banner, so the old view is removed before the new
        // one is added.
        container.removeAllViews();
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        container.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError err) {
                // With a limit of 3 and the counter at 0, three failures take it to 1, 2 and 3;
                // the third call to loadBannerWithFrequency then sees 3 >= 3, resets the counter
                // to 0 and requests nothing.
                adFailureCount++;
                loadBannerWithFrequency(container);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * On no fill, this falls back to the standard banner. Any other error counts toward the
     * failure limit and requests another adaptive banner.
     */
    public void loadAdaptiveBanner(LinearLayout container) {
        if (adView != null) {
            adView.destroy();
        }
        container.removeAllViews();
        adView = new AdView(context);
        // The size comes from getAdSize, so it follows the current screen width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        container.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError err) {
                // No fill is not counted here; the standard-banner chain takes over and counts its
                // own failures.
                if (err.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    loadBannerWithFrequency(container);
                } else {
                    adFailureCount++;
                    // The retry goes through the gate, so the shared counter can end the chain.
                    loadAdaptiveBannerIfAllowed(container);
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Sends a POST request whose form fields come from getParams. A success response goes to
     * parseCategoryResponse; an error dismisses the dialog and says the data could not be retrieved.
     */
    public void fetchCategoriesFromServer() {
        try {
            // A blank resolved URL ends loading with the no_connection message and sends no
            // request.
            String url = AppFileUtils.resolveUrl(getResources().getString(R.string.category_url));
            if (AppFileUtils.isBlank(url)) {
                dismissProgress();
                MessageUtil.show(activity, getResources().getString(R.string.no_connection));
                return;
            }
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    response -> parseCategoryResponse(response),
                    error -> {
                        dismissProgress();
                        MessageUtil.show(activity, getResources().getString(R.string.unable_to_retrieve_data));
                    }) {
                @Override
                protected Map getParams() {
                    // Form fields are the developer id, package name, frame type and Android
                    // version, all as strings.
                    Map params = new HashMap();
                    params.put("pub_name", getResources().getString(R.string.developerID));
                    params.put("app_package", getPackageName());
                    params.put("frame_type", String.valueOf(frameType));
                    params.put("android_version", String.valueOf(AppConfig.androidVersion));
                    return params;
                }
            };
            if (networkChecker.isOnline()) {
                // A 20-second timeout with 0 retries means one attempt is made. When the device is
                // offline at this point, nothing is queued and neither callback runs.
                request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
                // Uses the process-wide queue from Global.
                Global.getRequestQueue(context).add(request);
            }
        } catch (Exception e) {
            dismissProgress();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Loads a standard banner unless the failure limit has been reached, in which case the counter is reset.
     */
    public void loadBannerWithFrequency(LinearLayout bannerContainer) {
        try {
            // Offline, nothing is requested and the counter keeps its value.
            if (networkChecker.isOnline()) {
                // Global.adConfig must be non-null here. A NullPointerException would be caught
                // below, and no banner would be shown.
                if (adFailureCount >= Global.adConfig.getMaxAdFailures()) {
                    adFailureCount = 0;
                } else if (Global.adConfig.isAdsEnabled() && Global.adConfig.isBannerEnabled()) {
                    // The lookup key is the banner_ad_unit_id string followed by logTag, which
                    // gives a key specific to this screen.
                    adUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.banner_ad_unit_id) + logTag);
                    // A blank id hides the banner area and requests nothing.
                    if (!AppFileUtils.isBlank(adUnitId)) {
                        findViewById(R.id.bannerView).setVisibility(View.VISIBLE);
                        loadStandardBanner(bannerContainer);
                    } else
                        findViewById(R.id.bannerView).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads an adaptive banner unless the failure limit has been reached, in which case the counter is reset.
     */
    public void loadAdaptiveBannerIfAllowed(LinearLayout bannerContainer) {
        try {
            // Shares its counter and limit with loadBannerWithFrequency, so counted failures of
            // both banner kinds add up toward one limit.
            if (networkChecker.isOnline()) {
                if (adFailureCount >= Global.adConfig.getMaxAdFailures()) {
                    adFailureCount = 0;
                } else if (Global.adConfig.isAdsEnabled() && Global.adConfig.isBannerEnabled()) {
                    adUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.banner_ad_unit_id) + logTag);
                    if (!AppFileUtils.isBlank(adUnitId)) {
                        findViewById(R.id.bannerView).setVisibility(View.VISIBLE);
                        loadAdaptiveBanner(bannerContainer);
                    } else
                        findViewById(R.id.bannerView).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: networkChecker and frameType are set before the data branch below reads
     * them, and ads are configured before any banner can load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            context = this;
            activity = this;
            initAds();
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            networkChecker = new AdHelper(context);
            // 0 is used when no frame type was stored.
            frameType = AppFileUtils.getPreference(AppFileUtils.KEY_FRAME_TYPE, 0, context);
            File fileFolder = new File(Global.appDataDir);
            if (!fileFolder.exists()) {
                // mkdir creates only the last folder level, so it needs appDataDir's parent to
                // exist; Global.onCreate makes the same folder.
                fileFolder.mkdir();
            }
            // Offline, the categories stored earlier are shown; with none stored, the retry screen.
            if (networkChecker.isOnline() || Global.database.getCategories(frameType) != null)
                initLayout();
            else
                initOfflineLayout();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the banner before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Pausing and resuming the banner follows the activity's visibility.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
