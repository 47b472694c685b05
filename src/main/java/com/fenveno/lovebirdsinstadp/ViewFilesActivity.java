/*
 * Shows the app's saved pictures in a grid and, once at least two are present, tries to fill a
 * banner ad below it. On Android 10 (Q) and later the list comes synchronously from
 * AppFileUtils.listSavedMedia into a MediaGridAdapter. On older versions a FileListTask lists the
 * app folder on external storage and streams each path into a FileGridAdapter. Tapping a cell
 * opens PhotoShareActivity with request code 5, and an OK result reloads the grid. Banner loading
 * starts with an adaptive size and drops to a standard banner on no fill, with adFailureCount,
 * shared by both paths, capping the retries.
 */
package com.fenveno.lovebirdsinstadp;

import core.MediaItem;
import core.AppFileUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.gallery.FileGridAdapter;
import app.gallery.MediaGridAdapter;

import util.AdHelper;

public class ViewFilesActivity extends Activity {

    Context context;
    GridView gridView;
    TextView emptyView;

    /**
     * Static, so the list outlives this instance and can be read from elsewhere; each reload
     * replaces it rather than appending to it.
     */
    public static ArrayList<MediaItem> mediaItems = null;
    /**
     * Nothing in this class adds to it, yet the click handler below Q indexes it by grid position,
     * so its order must match the FileGridAdapter rows.
     */
    public static ArrayList<String> filePaths = new ArrayList<>();
    MediaGridAdapter mediaAdapter;
    FileGridAdapter fileAdapter;
    FileListTask fileTask;
    /**
     * Created in onCreate; every ad method calls isOnline on it, so none of them may run before
     * onCreate.
     */
    AdHelper adHelper = null;
    /**
     * Written by both allow methods just before a request and read by the two load methods when
     * they build the AdView.
     */
    String adUnitId;
    /**
     * Appended to the ad_unit_key string to form the input passed to resolveAdUnitId.
     */
    String tag = "ViewFilesActivity";

    AdapterView.OnItemClickListener itemClickListener
        = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v,
                                int position, long id) {
            // Any failure, such as a position past the end of the list, is logged and reported to
            // Crashlytics and the tap does nothing.
            try {
                String filename;
                // This check must match the one in onCreate, since the Q branch indexes mediaItems
                // and the older branch indexes filePaths.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaItem mediaItem = mediaItems.get(position);
                    filename = mediaItem.getPath();
                } else {
                    filename = filePaths.get(position);
                }
                Intent intent = new Intent(ViewFilesActivity.this,
                    PhotoShareActivity.class);
                // The choice value and the position travel to PhotoShareActivity as extras;
                // request code 5 is the one onActivityResult checks.
                intent.putExtra("choice", 2);
                intent.putExtra("filename",filename);
                intent.putExtra("position",position);
                startActivityForResult(intent, 5);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_files_view);
            context = this;

            emptyView = findViewById(R.id.empty_text_view);
            MaterialToolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setNavigationOnClickListener(v -> onNavigateUp(v));
            String title = getResources().getString(R.string.file_grid_title);
            toolbar.setTitle(title);
            String subTitle = getResources().getString(R.string.app_name);
            toolbar.setSubtitle(subTitle);

            // Runs before listSavedMedia and resolveAdUnitId are first used below.
            AppFileUtils.init();
            adHelper = new AdHelper(this);
            // While online the container starts hidden; the allow methods make it visible only
            // after a non-blank ad unit id is resolved.
            if (adHelper.isOnline()) {
                hideAdContainer();
            }
            gridView = findViewById(R.id.grid_image_view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mediaItems = AppFileUtils.listSavedMedia(context);
                // A null or empty list skips ads and leaves the empty text as laid out, but the
                // adapter is still built with that list, null included.
                if (mediaItems != null && mediaItems.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    if (mediaItems.size() >= 2) {
                        loadBannerIfAllowed();
                    }
                }
                mediaAdapter = new MediaGridAdapter(context, mediaItems);
                gridView.setAdapter(mediaAdapter);
            } else {
                // Below Q the adapter starts empty and the task fills it; the thread-pool executor
                // lets the task run beside other AsyncTasks instead of queuing on the serial
                // default.
                fileAdapter = new FileGridAdapter(context);
                gridView.setAdapter(fileAdapter);
                fileTask = new FileListTask(fileAdapter);
                fileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            gridView.setOnItemClickListener(itemClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Lists the folder on the UI thread in onPreExecute, sorts and publishes paths in the
     * background, adds each one on the UI thread, then notifies once at the end. Each run clears
     * the adapter first, so a rerun from loadFiles replaces the rows instead of duplicating them.
     */
    public class FileListTask extends AsyncTask<Void, String, Void> {
        File directory;
        File[] files;
        FileGridAdapter adapter;

        public FileListTask(FileGridAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                directory = new File(Environment.DIRECTORY_PICTURES + "/"
                    + context.getResources().getString(R.string.app_folder));
            } else {
                directory = new File(Environment.getExternalStorageDirectory() + "/"
                    + getResources().getString(R.string.app_folder));
            }
            if (adapter != null) {
                adapter.clear();
            }
            if (directory != null) {
                files = directory.listFiles();
            } else {
                files = null;
            }
            // listFiles gives null when the folder is missing or unreadable; that case is handled
            // like an empty folder, with the empty text shown and the ad container hidden.
            if (files == null) {
                emptyView.setVisibility(View.VISIBLE);
                hideAdContainer();
            } else if (files.length == 0) {
                emptyView.setVisibility(View.VISIBLE);
                hideAdContainer();
            } else {
                emptyView.setVisibility(View.GONE);
                // Same two-item threshold as the Q path in onCreate.
                if (files.length >= 2) {
                    loadBannerIfAllowed();
                }
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (files != null) {
                // File compares by pathname, and all entries share the folder prefix, so names end
                // up descending, e.g. IMG_2.jpg before IMG_1.jpg.
                Arrays.sort(files, Collections.reverseOrder());
                int length = files.length;
                for (int i = 0; i <= length - 1; i++) {
                    do {
                        // Each path reaches the UI thread through onProgressUpdate and is added
                        // there one at a time.
                        publishProgress(files[i].getAbsolutePath());
                    } while (isCancelled());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (adapter != null) {
                // A single notify after every path has been added.
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            if (adapter != null) {
                adapter.addFile(values[0]);
            }
            super.onProgressUpdate(values);
        }
    }

    /**
     * Converts screen width to dp with truncation, e.g. 1080 px at density 2.625 gives 411, and
     * asks for an anchored adaptive banner of that width in the current orientation.
     */
    private AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                adWidth);
    }

    /**
     * Holds only the latest banner; each load method destroys the previous one, and the lifecycle
     * methods forward pause, resume and destroy to it.
     */
    private AdView adView = null;
    /**
     * Shared by both banner paths and not reset on success, so failures add up until the fallback
     * guard resets the count.
     */
    int adFailureCount = 0;

    public
    void loadBannerAd(LinearLayout layout) {
        // Clearing the layout, and destroying the replaced banner, keeps retries from stacking
        // one banner on another.
        layout.removeAllViews();
        if (adView != null) adView.destroy();
        adView = new AdView(this);
        // A fixed standard size, unlike the adaptive path it serves as a fallback for.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // The count bounds the retry chain: with getMaxAdFailures of 3, three failed
                // requests stop it and the count resets to 0.
                adFailureCount++;
                // Each failure goes back through loadFallbackBannerAd, whose guards decide whether
                // another standard request is made.
                loadFallbackBannerAd(layout);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    public
    void loadAdaptiveBannerAd(LinearLayout layout) {
        // The same rebuild as loadBannerAd, but with the size from getAdaptiveAdSize.
        layout.removeAllViews();
        if (adView != null) adView.destroy();
        adView = new AdView(context);
        AdSize adSize = getAdaptiveAdSize();
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                int errorCode = adError.getCode();
                // No fill falls back to a standard banner, other errors retry the adaptive one
                // while adFailureCount stays under the limit
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    // No fill leaves the counter as it is, so earlier adaptive errors shorten the
                    // fallback chain: with a limit of 3 and a count of 2, one standard request is
                    // made, and its failure takes the count to 3 and ends the chain.
                    loadFallbackBannerAd(layout);
                } else if (adFailureCount++ < Global.adConfig.getMaxAdFailures()) {
                    loadAdaptiveBannerIfAllowed(layout);
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Only visibility changes; any AdView already created is not destroyed and keeps its listener.
     */
    public void hideAdContainer() {
        LinearLayout adContainer = findViewById(R.id.ll_adview);
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Guards run in order: ads allowed, failure limit, remote flags, then the blank-id check,
     * before any request.
     */
    public
    void loadFallbackBannerAd(LinearLayout layout) {
        try {
            if (!adHelper.isOnline()) {
                return;
            }
            if (adFailureCount >= Global.adConfig.getMaxAdFailures()) {
                // Resetting here lets a later loadBannerIfAllowed start the adaptive retries from
                // zero.
                adFailureCount = 0;
                return;
            }
            if (!Global.adConfig.isAdsEnabled()
                || !Global.adConfig.isBannerEnabled()) {
                return;
            }
            String adKey = getResources().getString(R.string.ad_unit_key);
            String adInfo = adKey + tag;
            adUnitId = AppFileUtils.resolveAdUnitId(adInfo);
            // A blank ad unit id hides the container and no request is made.
            boolean adsDisabled = AppFileUtils.isBlank(adUnitId);
            if (adsDisabled) {
                hideAdContainer();
                return;
            }
            LinearLayout adContainer = findViewById(R.id.ll_adview);
            adContainer.setVisibility(View.VISIBLE);
            loadBannerAd(layout);
        } catch (Exception ex) {
            // Exceptions, including a null Global.adConfig, are printed but not reported to
            // Crashlytics, unlike the activity's other handlers.
            ex.printStackTrace();
        }
    }

    public void loadBannerIfAllowed() {
        // Banner views are added to ll_ad, while the ad code toggles the visibility of ll_adview.
        LinearLayout layout = findViewById(R.id.ll_ad);
        if (adHelper.isOnline()) {
            // The allow methods read Global.adConfig without a null check, so this guard must
            // come first.
            if (Global.adConfig != null) {
                loadAdaptiveBannerIfAllowed(layout);
            }
        } else {
            LinearLayout adContainer = findViewById(R.id.ll_adview);
            adContainer.setVisibility(View.GONE);
        }
    }

    public
    void loadAdaptiveBannerIfAllowed(LinearLayout layout) {
        // Unlike the fallback path this does not check adFailureCount, so the cap on adaptive
        // retries lives in the adaptive listener.
        try {
            if (!adHelper.isOnline()) {
                return;
            }
            if (!Global.adConfig.isAdsEnabled()
                    || !Global.adConfig.isBannerEnabled()) {
                return;
            }
            String adKey = getResources().getString(R.string.ad_unit_key);
            String adInfo = adKey + tag;
            adUnitId = AppFileUtils.resolveAdUnitId(adInfo);
            boolean adsDisabled = AppFileUtils.isBlank(adUnitId);
            if (adsDisabled) {
                hideAdContainer();
                return;
            }
            LinearLayout adContainer = findViewById(R.id.ll_adview);
            adContainer.setVisibility(View.VISIBLE);
            loadAdaptiveBannerAd(layout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 5 matches startActivityForResult in the click handler; any other result leaves the
        // grid as it is.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            try {
                loadFiles();
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    private void loadFiles() {
        // The Q path rebuilds the adapter from a fresh list but, unlike onCreate, requests no
        // banner; below Q a new task refills the existing fileAdapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mediaItems = AppFileUtils.listSavedMedia(context);
            if (mediaItems != null && mediaItems.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            mediaAdapter = new MediaGridAdapter(context, mediaItems);
            gridView.setAdapter(mediaAdapter);
        } else {
            fileTask = new FileListTask(fileAdapter);
            fileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void onNavigateUp(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The fade transition is applied after super.onBackPressed has started closing the
        // activity.
        super.onBackPressed();
        try {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
         catch (Exception ex) {
             ex.printStackTrace();
             FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onDestroy() {
        // Frees the current banner; earlier banners were already destroyed when they were
        // replaced.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the current banner with the activity, and onResume resumes it.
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
}
