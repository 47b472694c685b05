/*
 * Shows two grids of sticker packs read from Global.database: the list returned for true (the
 * my-sticker section, which also holds a native ad) and the list returned for false (the store
 * section). It also pulls the pack catalogue from a remote server and downloads the stickers of a
 * chosen pack. onCreate picks between the store screen and an offline retry screen. initStoreView
 * either fetches the catalogue behind a progress dialog or shows the stored lists at once. Click
 * listeners copy the chosen pack into AppConfig's static fields, and openPackage, downloadStickers
 * and activatePackage then read those fields, so the fields must be set before those calls.
 */
package com.fenveno.lovebirdsinstadp;

import core.AppFileUtils;
import core.StickerPack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import styleables.AppConfig;

import app.gallery.FolderAdapter;
import app.gallery.FolderSelectAdapter;

import util.MessageUtil;
import util.AdHelper;
import util.PrefsHelper;
import util.ResponseDecoder;

/**
 * The lists, adapters and recycler views are static so that the anonymous listeners and request
 * callbacks reach the same objects that showStickerPacks last built; onDestroy releases the views
 * and adapters but leaves the two lists in place.
 */
public class StickerStoreActivity extends Activity {
    private static RecyclerView storeRecyclerView;
    public static ArrayList myStickerList;
    public static ArrayList storeList;
    /**
     * Set by openPackage to Global.downloadDir plus "/." plus the pack id; for id "7" this gives
     * downloadDir/.7, a dot-prefixed and therefore hidden directory on Android's filesystem.
     */
    public static String stickerFolderPath;
    private static RecyclerView.Adapter myStickerAdapter;
    private static RecyclerView.Adapter storeAdapter;
    private static RecyclerView myStickerRecyclerView;
    Context context;
    Activity activity;
    ProgressDialog progressDialog;
    /**
     * Pixel sizes computed once in initStoreView from AppConfig.screenWidth and handed to the
     * adapters in showStickerPacks.
     */
    int myStickerItemWidth;
    int myStickerItemHeight;
    int storeItemSize;
    LinearLayout myStickerLayout;
    LinearLayout storeLayout;
    FrameLayout adContainer;
    private FirebaseAnalytics firebaseAnalytics;
    private NativeAd nativeAd;
    String adUnitId;
    /**
     * Stays null until onCreate runs, so every isOnline() check in this class depends on onCreate
     * having run first.
     */
    AdHelper networkHelper = null;
    String tag = "StickerStoreActivity";
    /**
     * Decides whether a reply to fetchStorePackages closes the dialog and rebuilds the grids
     * (true) or only stores the data (false).
     */
    boolean firstLoad = true;
    /**
     * Counts native ad load failures in a row; showNativeAd compares it with
     * Global.adConfig.getMaxAdFailures() and resets it to 0 once that limit is reached.
     */
    int adRetryCount = 0;

    /**
     * Re-reads both lists from the database on every call and replaces the static lists and
     * adapters, so the grids show what was stored most recently. A null or empty list hides its
     * section. Nothing in this method sets a hidden section back to VISIBLE.
     */
    private void showStickerPacks() {
        myStickerList = Global.database.getStickerPackages(true);
        storeList = Global.database.getStickerPackages(false);
        if (myStickerList != null && myStickerList.size() > 0) {
            // The my-sticker grid takes a separate width and height, while the store grid below
            // gets storeItemSize for both, so store cells are square.
            myStickerAdapter = new FolderSelectAdapter(myStickerList, this.context, this.myStickerItemWidth, this.myStickerItemHeight, createMyStickerListener());
            myStickerRecyclerView.setAdapter(myStickerAdapter);
            // The ad only appears in the owned-packages section, so it needs Global.adConfig and
            // a connection as well as at least one owned package.
            if (this.networkHelper.isOnline() && Global.adConfig != null) {
                showNativeAd(this.adContainer);
            }
        } else {
            // GONE, so the section takes no space.
            this.myStickerLayout.setVisibility(View.GONE);
            this.adContainer.setVisibility(View.GONE);
        }
        if (storeList != null && storeList.size() > 0) {
            storeAdapter = new FolderAdapter(storeList, this.context, this.storeItemSize, this.storeItemSize, createStoreListener());
            storeRecyclerView.setAdapter(storeAdapter);
        } else {
            this.storeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps in the retry layout. Retry only calls initStoreView when online, and initStoreView
     * sets the store layout again; Exit goes through onBackPressed, so RESULT_OK is set either
     * way.
     */
    private void showOfflineView() {
        setContentView(R.layout.activity_retry);
        findViewById(R.id.retryBtn).setOnClickListener(view -> onRetryClick(view));
        findViewById(R.id.exitBtn).setOnClickListener(view -> onBackClick(view));
    }

    /**
     * Skips the dismiss while the activity is finishing. The null check covers flows that never
     * made a dialog, for example the background fetch in initStoreView when stored packs already
     * exist.
     */
    private void dismissProgress() {
        if (!isFinishing()) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        }
    }

    /**
     * Writes the active flag only for the pack in AppConfig.stickerPackageId. When offline it only
     * shows a warning, while the listener has already marked the pack active in memory, so the
     * grid can show it active until the lists are next read from the database.
     */
    private void activatePackage() {
        if (this.networkHelper.isOnline()) {
            Global.database.setPackageActive(AppConfig.stickerPackageId, true);
        } else {
            MessageUtil.show(this.activity, getResources().getString(R.string.warning_network));
        }
    }

    /**
     * Asks for one native ad with sound on and the AdChoices icon at top right. On success the ad
     * replaces any earlier one in the container. On failure the listener adds to adRetryCount and
     * calls showNativeAd again, which gives a retry loop capped by the configured failure limit.
     */
    private void loadNativeAd(FrameLayout container) {
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build();
        new AdLoader.Builder(this.context, this.adUnitId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Destroys the ad held before so only one NativeAd stays alive; onDestroy destroys
                // whichever is held last.
                if (StickerStoreActivity.this.nativeAd != null) {
                    StickerStoreActivity.this.nativeAd.destroy();
                }
                StickerStoreActivity.this.nativeAd = ad;
                NativeAdView nativeAdView = (NativeAdView) StickerStoreActivity.this.getLayoutInflater()
                        .inflate(R.layout.store_native_ad, null);
                StickerStoreActivity.this.populateNativeAdView(StickerStoreActivity.this.nativeAd, nativeAdView);
                // Clears the container first so that a later successful load replaces the old ad
                // view instead of stacking a second one under it.
                container.removeAllViews();
                container.addView(nativeAdView);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Count the failure and try again
                StickerStoreActivity.this.adRetryCount++;
                // Worked case with a limit of 3: the first load and two retries fail, taking the
                // count to 1, 2 and then 3; this third call sees 3 >= 3, resets the count to 0 and
                // loads nothing, so at most three requests are made per round.
                StickerStoreActivity.this.showNativeAd(container);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        }).withNativeAdOptions(nativeAdOptions).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Makes sure the pack folder exists, counts its .png and .webp files, and logs a
     * "sticker_pack" analytics event with the pack's AppConfig fields on every call. It then
     * either downloads the stickers behind a dialog or marks the pack active right away.
     */
    private void openPackage() {
        try {
            stickerFolderPath = Global.downloadDir + "/." + AppConfig.stickerPackageId;
            File folder = new File(stickerFolderPath);
            // The result of mkdirs is ignored; if the folder still does not exist, files stays
            // null below and the method goes straight to activatePackage.
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
            File[] files;
            if (folder.exists()) {
                // Only names ending in .png or .webp count toward the threshold below; listFiles
                // can itself return null on an I/O error.
                files = folder.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".png") || name.endsWith(".webp");
                    }
                });
            } else {
                files = null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("sticker_pkg_name", AppConfig.stickerPackageName);
            bundle.putString("sticker_pkg_id", AppConfig.stickerPackageId);
            bundle.putString("sticker_pkg", AppConfig.stickerPackage);
            bundle.putString("type", "Store Visit");
            this.firebaseAnalytics.logEvent("sticker_pack", bundle);
            // Download the package when fewer than 10 stickers are stored locally
            if (files != null && files.length < 10 && this.networkHelper.isOnline()) {
                this.progressDialog = new ProgressDialog(this.context);
                this.progressDialog.setMessage(getResources().getString(R.string.message_waiting));
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                this.progressDialog.setCancelable(false);
                // Not cancelable, so only dismissProgress, called from the download callbacks or
                // its catch block, closes it.
                this.progressDialog.show();
                downloadStickers();
            } else {
                // Reached with 10 or more stored stickers, with a null file list, or offline. For
                // example 4 files online download first, and 12 files activate at once; when
                // offline, activatePackage only shows its warning.
                activatePackage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Used when the database returns no my-sticker list. The dialog opened here is closed by
     * fetchStorePackages' callbacks, and because firstLoad is true those callbacks also build the
     * grids. When offline only a warning appears and the grids stay empty.
     */
    private void fetchStoreWithProgress() {
        try {
            if (this.networkHelper.isOnline()) {
                this.progressDialog = new ProgressDialog(this.context);
                this.progressDialog.setMessage(getResources().getString(R.string.message_waiting));
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
                fetchStorePackages(getPackageName());
            } else {
                MessageUtil.show(this.activity, getResources().getString(R.string.warning_network));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Store grid clicks. A tap on an inactive pack copies it into AppConfig, marks it active in
     * memory, redraws that cell and opens it; a tap on an already active pack does nothing. The
     * "more" action deactivates the pack in the database and in memory, whatever its current
     * state.
     */
    private FolderAdapter.FolderListener createStoreListener() {
        return new FolderAdapter.FolderListener() {
            @Override
            public void onItemClick(int i) {
                if (StickerStoreActivity.this.networkHelper.isOnline()) {
                    StickerPack pack = (StickerPack) StickerStoreActivity.storeList.get(i);
                    if (pack != null && !pack.isActive()) {
                        AppConfig.stickerPackage = pack.getPackage();
                        AppConfig.stickerPackageId = String.valueOf(pack.getId());
                        AppConfig.stickerPackageName = pack.getName();
                        ((StickerPack) StickerStoreActivity.storeList.get(i)).setActive(Boolean.TRUE);
                        StickerStoreActivity.storeAdapter.notifyItemChanged(i);
                        StickerStoreActivity.this.openPackage();
                    }
                } else {
                    MessageUtil.show(StickerStoreActivity.this.activity, StickerStoreActivity.this.getResources().getString(R.string.warning_network));
                }
            }

            @Override
            public void onMoreClick(int i) {
                if (StickerStoreActivity.this.networkHelper.isOnline()) {
                    StickerPack pack = (StickerPack) StickerStoreActivity.storeList.get(i);
                    if (pack != null) {
                        AppConfig.stickerPackage = pack.getPackage();
                        AppConfig.stickerPackageId = String.valueOf(pack.getId());
                        AppConfig.stickerPackageName = pack.getName();
                        Global.database.setPackageActive(AppConfig.stickerPackageId, false);
                        ((StickerPack) StickerStoreActivity.storeList.get(i)).setActive(Boolean.FALSE);
                        StickerStoreActivity.storeAdapter.notifyItemChanged(i);
                    }
                } else {
                    MessageUtil.show(StickerStoreActivity.this.activity, StickerStoreActivity.this.getResources().getString(R.string.warning_network));
                }
            }
        };
    }

    /**
     * My-sticker grid clicks use the store listener's steps with the roles swapped: a tap
     * deactivates the pack, and the "more" action activates an inactive pack and opens it.
     */
    private FolderSelectAdapter.FolderSelectListener createMyStickerListener() {
        return new FolderSelectAdapter.FolderSelectListener() {
            @Override
            public void onItemClick(int i) {
                if (StickerStoreActivity.this.networkHelper.isOnline()) {
                    StickerPack pack = (StickerPack) StickerStoreActivity.myStickerList.get(i);
                    if (pack != null) {
                        AppConfig.stickerPackage = pack.getPackage();
                        AppConfig.stickerPackageId = String.valueOf(pack.getId());
                        AppConfig.stickerPackageName = pack.getName();
                        Global.database.setPackageActive(AppConfig.stickerPackageId, false);
                        ((StickerPack) StickerStoreActivity.myStickerList.get(i)).setActive(Boolean.FALSE);
                        StickerStoreActivity.myStickerAdapter.notifyItemChanged(i);
                    }
                } else {
                    MessageUtil.show(StickerStoreActivity.this.activity, StickerStoreActivity.this.getResources().getString(R.string.warning_network));
                }
            }

            @Override
            public void onMoreClick(int i) {
                if (StickerStoreActivity.this.networkHelper.isOnline()) {
                    StickerPack pack = (StickerPack) StickerStoreActivity.myStickerList.get(i);
                    if (pack != null && !pack.isActive()) {
                        AppConfig.stickerPackage = pack.getPackage();
                        AppConfig.stickerPackageId = String.valueOf(pack.getId());
                        AppConfig.stickerPackageName = pack.getName();
                        ((StickerPack) StickerStoreActivity.myStickerList.get(i)).setActive(Boolean.TRUE);
                        StickerStoreActivity.myStickerAdapter.notifyItemChanged(i);
                        StickerStoreActivity.this.openPackage();
                    }
                } else {
                    MessageUtil.show(StickerStoreActivity.this.activity, StickerStoreActivity.this.getResources().getString(R.string.warning_network));
                }
            }
        };
    }

    /**
     * Builds the store screen and chooses how data arrives. AppFileUtils.init runs before any
     * resolveUrl or resolveAdUnitId call made from here. The item sizes are set before
     * showStickerPacks uses them.
     */
    private void initStoreView() {
        try {
            setContentView(R.layout.activity_sticker_store);
            AppFileUtils.init();
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
            toolbar.setTitle(getResources().getString(R.string.store_title));
            toolbar.setSubtitle(getResources().getString(R.string.store_subtitle));
            int width = AppConfig.screenWidth;
            // With a screen width of 1080 px, my-sticker cells are (int)(1080 / 2.2) = 490 px
            // square and store cells are (int)(1080 / 3.3) = 327 px square, matching the 2- and
            // 3-column grids below.
            this.myStickerItemHeight = this.myStickerItemWidth = (int) (width / 2.2);
            this.storeItemSize = (int) (width / 3.3);
            this.myStickerLayout = findViewById(R.id.myStickerLayout);
            this.storeLayout = findViewById(R.id.storeLayout);
            this.adContainer = findViewById(R.id.nativeAdContainer);
            myStickerRecyclerView = findViewById(R.id.myStickerRecyclerView);
            storeRecyclerView = findViewById(R.id.storeRecyclerView);
            myStickerRecyclerView.setHasFixedSize(true);
            myStickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // GridLayoutManager extends LinearLayoutManager, so setOrientation applies; the span
            // counts are 2 for my stickers and 3 for the store.
            LinearLayoutManager myStickerLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            myStickerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            myStickerRecyclerView.setLayoutManager(myStickerLayoutManager);
            storeRecyclerView.setHasFixedSize(true);
            storeRecyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager storeLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            storeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            storeRecyclerView.setLayoutManager(storeLayoutManager);
            myStickerList = new ArrayList<>();
            myStickerList = Global.database.getStickerPackages(true);
            storeList = new ArrayList<>();
            // A null list means nothing is stored yet: the catalogue is fetched behind a dialog
            // and the grids are built in the callback. Any other list, even an empty one, is shown
            // at once, and the catalogue is refreshed quietly online without rebuilding the grids,
            // because firstLoad is false.
            if (myStickerList == null) {
                this.firstLoad = true;
                fetchStoreWithProgress();
            } else {
                this.firstLoad = false;
                showStickerPacks();
                if (this.networkHelper.isOnline()) {
                    fetchStorePackages(getPackageName());
                }
            }
            // Records once in preferences that the store has been opened; later visits find the
            // flag already set.
            if (!PrefsHelper.getBoolean("sticker_pack", Boolean.FALSE, this.context)) {
                PrefsHelper.setFlag("sticker_pack", this.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Toolbar back returns RESULT_OK with an empty Intent, the same result as onBackPressed.
     */
    private void onNavigationClick(View view) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * When still offline the tap does nothing, and the retry layout stays.
     */
    private void onRetryClick(View view) {
        if (this.networkHelper.isOnline()) {
            initStoreView();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Fills the ad layout and registers each asset view with the NativeAdView. A missing body is
     * made INVISIBLE so it keeps its space, while a missing call to action or icon is made GONE.
     * setNativeAd comes last, after the asset views are registered, as the Google Mobile Ads
     * native API expects.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        TextView headline = nativeAdView.findViewById(R.id.ad_headline);
        TextView body = nativeAdView.findViewById(R.id.ad_body);
        MaterialButton callToAction = nativeAdView.findViewById(R.id.ad_call_to_action);
        ImageView icon = nativeAdView.findViewById(R.id.ad_app_icon);
        headline.setText(nativeAd.getHeadline());
        nativeAdView.setHeadlineView(headline);
        if (nativeAd.getBody() == null) {
            body.setVisibility(View.INVISIBLE);
        } else {
            body.setVisibility(View.VISIBLE);
            body.setText(nativeAd.getBody());
            nativeAdView.setBodyView(body);
        }
        if (nativeAd.getCallToAction() == null) {
            callToAction.setVisibility(View.GONE);
        } else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(callToAction);
        }
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
            nativeAdView.setIconView(icon);
        }
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Does nothing offline. When adRetryCount has reached the configured limit, it resets the
     * count and skips loading, which ends a failure loop. Otherwise it loads only when both native
     * and general ads are enabled and the resolved unit id is not blank; a blank id hides the
     * container. Exceptions here are only printed, not sent to Crashlytics.
     */
    public void showNativeAd(FrameLayout layout) {
        try {
            if (this.networkHelper.isOnline()) {
                if (this.adRetryCount >= Global.adConfig.getMaxAdFailures()) {
                    this.adRetryCount = 0;
                } else if (Global.adConfig.isNativeAdEnabled() && Global.adConfig.isAdsEnabled()) {
                    this.adUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.native_ad_unit_id) + this.tag);
                    if (!AppFileUtils.isBlank(this.adUnitId)) {
                        layout.setVisibility(View.VISIBLE);
                        loadNativeAd(layout);
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * context and activity are set first because the helpers called next read them. networkHelper
     * must exist before the online check that picks initStoreView or showOfflineView.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            this.context = this;
            this.activity = this;
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            this.networkHelper = new AdHelper(this);
            if (this.networkHelper.isOnline()) {
                initStoreView();
            } else {
                showOfflineView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Destroys the held ad before the activity goes.
     */
    @Override
    public void onDestroy() {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        // The static views and adapters hold this screen; they go with it, unless a newer store
        // screen has already put its own there.
        if (storeRecyclerView != null && storeRecyclerView.getContext() == this) {
            storeRecyclerView = myStickerRecyclerView = null;
            storeAdapter = myStickerAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts the pack request to the resolved URL; a blank URL shows a warning and returns without
     * sending. The reply passes through ResponseDecoder and is then parsed as JSON. success 1 with
     * results saves each sticker under the current pack id, then closes the dialog and activates
     * the pack. success 1 with no results closes the dialog without activating. success 0, or a
     * reply without "success", shows the reply's "msg".
     */
    public void downloadStickers() {
        try {
            String url = AppFileUtils.resolveUrl(getResources().getString(R.string.store_stickers_url));
            if (AppFileUtils.isBlank(url)) {
                MessageUtil.show(this.activity, getResources().getString(R.string.warning_remote_resource));
                return;
            }
            // getParams supplies the form body and is read when the request is
            // sent, so it picks up the AppConfig values set by the click listener.
            Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String str) {
                    ResponseDecoder responseDecoder = new ResponseDecoder();
                    responseDecoder.setResponse(str);
                    try {
                        JSONObject jsonObject = new JSONObject(responseDecoder.getDecodedResponse());
                        if (jsonObject.has("success")) {
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                if (jsonArray != null && jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        // AppConfig.stickerPackageId was set with
                                        // String.valueOf(pack.getId()) by a listener, so parsing
                                        // it back to an Integer gives the same id for every
                                        // sticker in this reply.
                                        Global.database.saveSticker(item, Integer.valueOf(AppConfig.stickerPackageId));
                                    }
                                    StickerStoreActivity.this.dismissProgress();
                                    StickerStoreActivity.this.activatePackage();
                                } else {
                                    StickerStoreActivity.this.dismissProgress();
                                }
                            } else if (success == 0) {
                                StickerStoreActivity.this.dismissProgress();
                                MessageUtil.show(StickerStoreActivity.this.activity, jsonObject.getString("msg"));
                            }
                        } else {
                            StickerStoreActivity.this.dismissProgress();
                            String message = jsonObject.getString("msg");
                            MessageUtil.show(StickerStoreActivity.this.activity, message);
                        }
                    } catch (JSONException e) {
                        StickerStoreActivity.this.dismissProgress();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    StickerStoreActivity.this.dismissProgress();
                }
            }) {
                @Override
                protected Map getParams() {
                    Map hashMap = new HashMap<>();
                    hashMap.put("tot_sticker", AppConfig.totalStickers);
                    hashMap.put("sticker_package", AppConfig.stickerPackage);
                    hashMap.put("app_package", StickerStoreActivity.this.getPackageName());
                    return hashMap;
                }
            };
            // When offline at this point the request is built but never queued, and nothing here
            // closes a dialog already open.
            if (this.networkHelper.isOnline()) {
                // Volley's DefaultRetryPolicy with a 20000 ms timeout, 0 retries and a 1.0 backoff
                // multiplier allows a single attempt; a timeout reaches the error listener, which
                // closes the dialog.
                request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
                Global.getRequestQueue(this.context).add(request);
            }
        } catch (Exception e) {
            dismissProgress();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Posts the app's package name and stores every returned pack in the database along with the
     * reply's folder path. Only while firstLoad is true does a reply also close the dialog and
     * rebuild the grids; on a later refresh the data waits in the database until showStickerPacks
     * runs again.
     */
    public void fetchStorePackages(String packageName) {
        try {
            String url = AppFileUtils.resolveUrl(getResources().getString(R.string.store_packages_url));
            if (AppFileUtils.isBlank(url)) {
                MessageUtil.show(this.activity, getResources().getString(R.string.warning_remote_resource));
                return;
            }
            Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String str) {
                    ResponseDecoder responseDecoder = new ResponseDecoder();
                    responseDecoder.setResponse(str);
                    try {
                        JSONObject jsonObject = new JSONObject(responseDecoder.getDecodedResponse());
                        if (jsonObject.has("success")) {
                            int success = jsonObject.getInt("success");
                            // Read before success is checked, so a reply without
                            // "sticker_folder_path" throws JSONException even when success is 0,
                            // and the catch below closes the dialog.
                            String folderPath = jsonObject.getString("sticker_folder_path");
                            if (success == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                if (jsonArray != null && jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        Global.database.addStickerPackage(item, folderPath);
                                    }
                                    if (StickerStoreActivity.this.firstLoad) {
                                        StickerStoreActivity.this.dismissProgress();
                                        StickerStoreActivity.this.showStickerPacks();
                                    }
                                } else if (StickerStoreActivity.this.firstLoad) {
                                    // An empty first list still closes the dialog.
                                    StickerStoreActivity.this.dismissProgress();
                                }
                            } else if (success == 0) {
                                StickerStoreActivity.this.dismissProgress();
                                jsonObject.getString("msg");
                            }
                        } else {
                            StickerStoreActivity.this.dismissProgress();
                            String message = jsonObject.getString("msg");
                            MessageUtil.show(StickerStoreActivity.this.activity, message);
                        }
                    } catch (JSONException e) {
                        StickerStoreActivity.this.dismissProgress();
                        e.printStackTrace();
                    } catch (Exception e) {
                        StickerStoreActivity.this.dismissProgress();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    StickerStoreActivity.this.dismissProgress();
                }
            }) {
                @Override
                protected Map getParams() {
                    // packageName is captured from the method argument; getParams is read when
                    // Volley sends the request, not when it is built.
                    Map hashMap = new HashMap<>();
                    hashMap.put("app_package", packageName);
                    return hashMap;
                }
            };
            if (this.networkHelper.isOnline()) {
                request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
                Global.getRequestQueue(this.context).add(request);
            }
        } catch (Exception e) {
            dismissProgress();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
