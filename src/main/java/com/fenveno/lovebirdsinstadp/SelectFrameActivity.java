/*
 * Shows a two-column grid of frames for the frame type stored in preferences, and lets the user
 * pick one to open the matching editor. Frames come from the local database, or from a POST
 * request to a server when nothing is cached. onCreate picks the storage folders, then either
 * builds the grid through initViews or shows a retry screen when offline. Scrolling to the last
 * item appends a null loading row and asks for another page, sending the ids already held. Once
 * frames are shown, an adaptive banner ad is requested, with a standard banner as fallback and
 * retries capped by a configured failure count.
 */
package com.fenveno.lovebirdsinstadp;

import core.FrameInfo;
import core.AppFileUtils;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import styleables.AppConfig;

import app.gallery.FrameAdapter;

import util.AdHelper;
import util.MessageUtil;

/**
 * Implements the FrameAdapter click listener, so taps on grid cells arrive in onItemClick with the
 * adapter position.
 */
public class SelectFrameActivity extends Activity implements FrameAdapter.OnFrameClickListener {

    /**
     * Static, so every instance of this activity shares one adapter and one list view;
     * requestFrames calls this adapter's notify methods after a page arrives.
     */
    private static RecyclerView.Adapter adapter;
    private static RecyclerView recyclerView;
    /**
     * The simple class name, appended to the banner ad unit resource string before that string is
     * resolved into an id.
     */
    String tag = SelectFrameActivity.class.getSimpleName();
    ProgressDialog progressDialog;
    GridLayoutManager gridLayoutManager;
    /**
     * Read from preferences in onCreate. A value of 1 selects the crop folder and
     * PhotoBackgroundActivity, and any other value selects the frame folder and
     * PhotoFramesActivity. It is also posted to the server and used as the database key.
     */
    int frameType;
    String framesUrl;
    /**
     * The cell size passed to FrameAdapter, computed in initViews from the screen width.
     */
    int imageSize;
    Context context;
    AdHelper networkHelper = null;
    /**
     * Comma-separated ids of the frames already in the list, posted as frame_ids. loadMoreFrames
     * rebuilds it before each page request, so for the first request it is still empty.
     */
    StringBuilder frameIds = new StringBuilder();
    String adUnitId, basePath;
    /**
     * Set when the server answers with success 0; after that the scroll listener asks for no more
     * pages.
     */
    Boolean noMoreData = false;
    boolean loading = false;
    /**
     * Grid data in display order. While a page is being fetched its last entry is null;
     * onItemClick skips that entry.
     */
    public static ArrayList<FrameInfo> frames;
    public static String savePath;
    Activity activity;
    private AdView adView = null;
    /**
     * Counts failed banner loads across both ad paths. When it reaches the configured maximum, the
     * next show call resets it to zero and loads nothing.
     */
    int adFailCount = 0;

    /**
     * Skipped while the activity is finishing, and skipped when no dialog was ever created, as
     * when cached frames were shown and a load-more request then answers.
     */
    private void hideProgress() {
        if (!isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = activity = this;
        networkHelper = new AdHelper(this);

        // When the preference is unset the value defaults to 0, which takes the frame-folder
        // branch below.
        frameType = AppFileUtils.getPreference(AppFileUtils.KEY_FRAME_TYPE, 0, context);

        if (frameType == 1) {
            basePath = Global.cropDir;
        } else {
            basePath = Global.frameDir;
        }
        // Frames are saved in a dot-prefixed folder named after the package key inside basePath.
        savePath = basePath + "/." + AppConfig.packageName;
        File file = new File(savePath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        File appDataFolder = new File(Global.appDataDir);
        if (!appDataFolder.exists()) {
            appDataFolder.mkdir();
        }
        // Without a connection the grid is never built; the retry screen calls initViews later,
        // once a connection is available.
        if (networkHelper.isOnline()) {
            initViews();
        } else {
            showNoInternet();
        }
    }

    /**
     * Used only for the first page: it shows a non-cancelable dialog that the response and error
     * handlers dismiss through hideProgress. Later pages go straight from loadMoreFrames to
     * requestFrames without a dialog.
     */
    private void fetchFrames(Boolean loadMore) {
        try {
            File file = new File(savePath);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            if (networkHelper.isOnline()) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getResources().getString(R.string.progress_dialog_text));
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                requestFrames(loadMore);
            } else {
                MessageUtil.show(activity, getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        int adWidthPixels = outMetrics.widthPixels;
        // Converts the width to density-independent units, which the adaptive size call expects;
        // for example, 1080 pixels at density 2.625 give 411.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * A banner is shown only when Global.adConfig is set and at least one frame exists. In every
     * other case the banner container is hidden.
     */
    private void showFrames() {
        if (frames != null) {
            // A new adapter is built over the static frames list, so later in-place changes to
            // that list reach the grid through this adapter's notify calls.
            adapter = new FrameAdapter(frames, context, imageSize, frameType, this);
            recyclerView.setAdapter(adapter);
            LinearLayout bannerContainer = findViewById(R.id.bannerContainer);
            if (Global.adConfig != null) {
                if (frames != null && frames.size() > 0) {
                    showAdaptiveBannerAd(bannerContainer);
                } else {
                    LinearLayout adViewAdContainer = findViewById(R.id.adViewBannerContainer);
                    adViewAdContainer.setVisibility(View.GONE);
                }
            } else {
                LinearLayout adViewAdContainer = findViewById(R.id.adViewBannerContainer);
                adViewAdContainer.setVisibility(View.GONE);
            }
        } else {
            LinearLayout adViewAdContainer = findViewById(R.id.adViewBannerContainer);
            adViewAdContainer.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        try {
            setContentView(R.layout.select_frames_layout);
            AppFileUtils.init();
            // Each of the two columns gets a little under half the screen width; for example, a
            // width of 1080 gives 1080 / 2.1 = 514.
            imageSize = (int) (AppConfig.screenWidth / 2.1);
            recyclerView = findViewById(R.id.images_list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            gridLayoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            MaterialToolbar toolbar = findViewById(R.id.toolbar);
            // The toolbar navigation icon behaves like the Back button.
            toolbar.setNavigationOnClickListener(this::onBackClicked);
            toolbar.setTitle(AppConfig.packageTitle);
            toolbar.setSubtitle(getResources().getString(R.string.select_frames_title));

            framesUrl = AppFileUtils.resolveUrl(getResources().getString(R.string.get_frame_by_category_url));
            frames = Global.database.getFrames(frameType, AppConfig.packageName);

            // A null result from the database means nothing is cached for this type and package,
            // so the first page comes from the server. Otherwise the cached frames are shown
            // without a request.
            if (frames == null) {
                frames = new ArrayList();
                fetchFrames(false);
            } else {
                showFrames();
            }
            // The listener is attached in both branches, so a list loaded from the database can
            // also page in more frames.
            addScrollListener();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // loading is set before loadMoreFrames starts a request, so further scroll events
                // do nothing until a response path (or requestFrames, offline) clears it.
                // noMoreData keeps it cleared for good.
                if (noMoreData) {
                    loading = false;
                } else {
                    if (!loading) {
                        if (gridLayoutManager != null) {
                            // A page is requested only when the last completely visible
                            // position equals the last index of frames.
                            if (frames != null && gridLayoutManager.findLastCompletelyVisibleItemPosition() == (frames.size() - 1)) {
                                // Example: with 10 frames, a page is requested once item 9 is
                                // fully on screen. The flag is set first, so onScrolled calls made
                                // during the request see it and do nothing.
                                loading = true;
                                loadMoreFrames();
                            }
                        }
                    }
                }
            }
        });
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Does nothing while still offline. Once online, initViews replaces the retry layout with the
     * grid layout.
     */
    private void onRetryClicked(View view) {
        if (networkHelper.isOnline()) {
            initViews();
        }
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    /**
     * Rebuilds frameIds from the non-null entries only, so the placeholder is skipped; for
     * example, ids 4, 9 and 12 give "4,9,12," with a trailing comma. It then requests the next
     * page.
     */
    private void loadMoreFrames() {
        // A null entry marks the loading row while the next page is requested
        frames.add(null);
        frameIds = new StringBuilder();
        for (Object obj : frames) {
            if (obj instanceof FrameInfo) {
                FrameInfo frameInfo = (FrameInfo) obj;
                frameIds.append(frameInfo.getFrameId() + ",");
            }
        }
        requestFrames(true);
    }

    /**
     * Replaces the content with the offline layout and wires both buttons: close acts as Back, and
     * retry checks the connection again.
     */
    private void showNoInternet() {
        setContentView(R.layout.no_internet_layout);
        findViewById(R.id.btn_retry).setOnClickListener(this::onRetryClicked);
        findViewById(R.id.close_app).setOnClickListener(this::onCloseClicked);
    }

    /**
     * The selection is handed over through static AppConfig fields, not Intent extras, so these
     * fields are set before startActivity. A null entry, which is the loading row, opens nothing.
     */
    @Override
    public void onItemClick(int position) {
        FrameInfo frameInfo = frames.get(position);
        if (frameInfo != null) {
            AppConfig.frameIndex = position;
            AppConfig.frameId = String.valueOf(frameInfo.getFrameId());
            AppConfig.frameFileName = frameInfo.getFrameName();
            AppConfig.frameUrl = frameInfo.getFramePath();
            if (frameType == 1) {
                startActivity(new Intent(context, PhotoBackgroundActivity.class));
            } else {
                startActivity(new Intent(SelectFrameActivity.this, PhotoFramesActivity.class));
            }
        }
    }

    /**
     * Loads a fixed-size standard banner, reached as the fallback after an adaptive no-fill. Any
     * earlier AdView is destroyed and the container emptied first, so the container holds one ad
     * view at a time.
     */
    public void loadBannerAd(LinearLayout adContainer) {
        if (adView != null) {
            adView.destroy();
        }
        adContainer.removeAllViews();
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Each failure here counts and retries the standard banner, and showBannerAd ends
                // the loop. With a limit of 3, three loads fail in a row, and the fourth call
                // resets the count to 0 without loading.
                adFailCount++;
                showBannerAd(adContainer);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    /**
     * Same setup as loadBannerAd, but the size comes from getAdSize so the banner matches the
     * screen width in the current orientation.
     */
    public void loadAdaptiveAd(LinearLayout adContainer) {
        if (adView != null) {
            adView.destroy();
        }
        adContainer.removeAllViews();
        adView = new AdView(context);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A no-fill error falls back to the standard banner. Any other error counts toward
                // getMaxAdFailures and requests the adaptive banner again.
                if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    // A no-fill does not raise the count, so the standard banner starts from
                    // whatever count the adaptive attempts left behind.
                    showBannerAd(adContainer);
                } else {
                    adFailCount++;
                    showAdaptiveBannerAd(adContainer);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    /**
     * Posts the query to framesUrl and merges the JSON reply into frames. If success is 1 with a
     * non-empty frames array, a page is added. If success is 0, paging ends and msg is shown. If
     * the success field is missing, msg is shown. When loadMore is true, a null placeholder sits
     * at the end of frames and is removed before new items are appended.
     */
    public void requestFrames(Boolean loadMore) {

        try {
            // A blank URL stops here with a message, and no request is queued.
            if (AppFileUtils.isBlank(framesUrl)) {
                MessageUtil.show(activity, getResources().getString(R.string.empty_url));
                return;
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, framesUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj = new JSONObject(response);
                                if (jObj.has("success")) {
                                    int success = jObj.getInt("success");
                                    if (success == 1) {
                                        JSONArray frameArray = jObj.getJSONArray("frames");
                                        if (frameArray != null && frameArray.length() != 0) {
                                            if (loadMore) {
                                                if (frames != null && frames.size() > 0) {
                                                    // Takes off the placeholder before appending. For
                                                    // example, 10 frames plus the null make 11 entries;
                                                    // removing the null leaves 10, and position 10 is
                                                    // reported as removed.
                                                    frames.remove(frames.size() - 1);
                                                    int removedPosition = frames.size();
                                                    adapter.notifyItemRemoved(removedPosition);
                                                }
                                            }
                                            int listSize = 0;
                                            if (frames != null) {
                                                listSize = frames.size();
                                            }
                                            int fetchedFrames = 0;
                                            for (int i = 0; i < frameArray.length(); i++) {
                                                JSONObject frameObject = frameArray.getJSONObject(i);
                                                // Each frame is also written to the database under
                                                // this type and package, the same pair initViews
                                                // reads with.
                                                Global.database.insertFrame(frameObject, frameType, AppConfig.packageName);
                                                FrameInfo frameInfo = new FrameInfo();
                                                // frame_id must be an integer, and frame_name and
                                                // frame_path must be present; a missing or mistyped
                                                // key throws JSONException, which the catch below
                                                // handles.
                                                frameInfo.setFrameId(frameObject.getInt("frame_id"));
                                                frameInfo.setFrameName(frameObject.getString("frame_name"));
                                                frameInfo.setFramePath(frameObject.getString("frame_path"));
                                                frames.add(frameInfo);
                                                fetchedFrames += 1;
                                            }
                                            hideProgress();
                                            if (loadMore) {
                                                // New items start where the list ended after the
                                                // placeholder was removed; for example, 10 existing
                                                // frames and 6 fetched give an inserted range from
                                                // 10 with 6 items.
                                                adapter.notifyItemRangeInserted(listSize, fetchedFrames);
                                                loading = false;
                                            } else {
                                                // On the first page the grid gets its adapter here,
                                                // and the banner is requested.
                                                showFrames();
                                            }
                                        } else {
                                            // An empty page dismisses the dialog and, on
                                            // load-more, removes the placeholder.
                                            hideProgress();
                                            if (loadMore) {
                                                frames.remove(frames.size() - 1);
                                                int removedPosition = frames.size();
                                                adapter.notifyItemRemoved(removedPosition);
                                                loading = false;
                                            }
                                        }
                                    } else if (success == 0) {
                                        if (loadMore) {
                                            if (frames != null) {
                                                frames.remove(frames.size() - 1);
                                                int removedPosition = frames.size();
                                                adapter.notifyItemRemoved(removedPosition);
                                            }
                                            loading = false;
                                        }
                                        // success 0 ends paging: from now on scrolling asks for no
                                        // more pages, and the server's msg is shown to the user.
                                        noMoreData = true;
                                        recyclerView.setOnScrollListener(null);
                                        hideProgress();
                                        // msg is read with getString, so a reply without it throws
                                        // JSONException.
                                        String message = jObj.getString("msg");
                                        MessageUtil.show(activity, message);

                                    } else {
                                        if (loadMore) {
                                            frames.remove(frames.size() - 1);
                                            int removedPosition = frames.size();
                                            adapter.notifyItemRemoved(removedPosition);
                                            loading = false;
                                        }
                                    }

                                } else {
                                    hideProgress();
                                    String message = jObj.getString("msg");
                                    MessageUtil.show(activity, message);
                                }
                            } catch (JSONException e) {
                                hideProgress();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts, including the 20 second limit set below, arrive
                    // here.
                    hideProgress();
                    MessageUtil.show(activity, getResources().getString(R.string.unable_to_retrieve_data));
                    // A failed load-more removes its placeholder, so the next scroll asks again.
                    if (loadMore) {
                        frames.remove(frames.size() - 1);
                        int removedPosition = frames.size();
                        adapter.notifyItemRemoved(removedPosition);
                        loading = false;
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to server url
                    Map<String, String> params = new HashMap<String, String>();
                    // The server receives the publisher, package, frame type, total frame count,
                    // the ids already held and the stored Android version as text.
                    params.put("pub_name", getResources().getString(R.string.publisher_name));
                    params.put("package_name", AppConfig.packageName);
                    params.put("frame_type", String.valueOf(frameType));
                    params.put("total_frame", AppConfig.totalFrames);
                    params.put("frame_ids", frameIds.toString());
                    params.put("android_version", String.valueOf(AppConfig.androidVersion));
                    return params;
                }
            };

            // The request is queued only while a network is available. Offline, a load-more
            // removes its placeholder at once, so the next scroll asks again.
            if (networkHelper.isOnline()) {
                // 20 second timeout, no retries and a backoff multiplier of 1, so a slow server
                // ends in one call to onErrorResponse and the POST is not sent again.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        20 * 1000,
                        0, 1.0f));
                // The request goes on the shared queue from Global, which delivers the listeners'
                // results.
                Global.getRequestQueue(context).add(stringRequest);
            } else if (loadMore) {
                frames.remove(frames.size() - 1);
                int removedPosition = frames.size();
                adapter.notifyItemRemoved(removedPosition);
                loading = false;
            }
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onDestroy() {
        // The AdView follows the activity lifecycle: it is destroyed here, and paused and resumed
        // in the two methods below.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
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

    /**
     * Decides whether to load a standard banner and does nothing while offline. Once adFailCount
     * reaches the configured maximum it resets the count and loads nothing, which ends the retry
     * chain started by onAdFailedToLoad. Otherwise, with ads and banners enabled, a non-blank unit
     * id shows the container and starts loading, and a blank id hides the container. Exceptions
     * are only printed.
     */
    public void showBannerAd(LinearLayout bannerContainer) {
        try {
            if (networkHelper.isOnline()) {
                if (adFailCount >= Global.adConfig.getMaxAdFailures()) {
                    adFailCount = 0;
                } else if (Global.adConfig.isAdsEnabled()) {
                    if (Global.adConfig.isBannerEnabled()) {
                        adUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.ad_unit_id_banner) + tag);
                        if (!AppFileUtils.isBlank(adUnitId)) {
                            LinearLayout adViewAdContainer = findViewById(R.id.adViewBannerContainer);
                            adViewAdContainer.setVisibility(View.VISIBLE);
                            loadBannerAd(bannerContainer);
                        } else {
                            LinearLayout adViewAdContainer = findViewById(R.id.adViewBannerContainer);
                            adViewAdContainer.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry point from showFrames. It makes the same connection, limit and config checks as
     * showBannerAd but loads the adaptive size, and it hides the container when the resolved id is
     * blank.
     */
    public void showAdaptiveBannerAd(LinearLayout bannerContainer) {
        try {
            if (networkHelper.isOnline()) {
                // As in showBannerAd, the failure limit ends the retries and resets the count.
                if (adFailCount >= Global.adConfig.getMaxAdFailures()) {
                    adFailCount = 0;
                } else if (Global.adConfig.isAdsEnabled()) {
                    if (Global.adConfig.isBannerEnabled()) {
                        adUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.ad_unit_id_banner) + tag);
                        if (!AppFileUtils.isBlank(adUnitId)) {
                            LinearLayout adViewAdContainer = findViewById(R.id.adViewBannerContainer);
                            adViewAdContainer.setVisibility(View.VISIBLE);
                            loadAdaptiveAd(bannerContainer);
                        } else {
                            LinearLayout adViewAdContainer = findViewById(R.id.adViewBannerContainer);
                            adViewAdContainer.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
