/*
 * Shows the frame packages of one category as a horizontal strip and a two-column grid, with a
 * native ad placed beside the strip. onCreate reads the frame type from preferences and the
 * category id from the intent, then builds either the main layout or an offline screen with retry
 * and back buttons. When online, setupLayout shows a blocking progress dialog and posts a request;
 * each package in the reply is saved to Global.database, and refreshPackageViews then rereads both
 * lists from the database and binds their adapters. Tapping an item copies that package into
 * static AppConfig fields, logs an analytics event and opens SelectFrameActivity.
 */
package com.fenveno.lovebirdsinstadp;

import core.AppFileUtils;
import core.FramePackage;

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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import styleables.AppConfig;

import app.gallery.PackageGridAdapter;
import app.gallery.MediaGridFallbackAdapter;

import util.AdHelper;
import util.MessageUtil;
import util.ResponseDecoder;

public class SubCategoryActivity extends Activity implements MediaGridFallbackAdapter.MediaFallbackListener, PackageGridAdapter.MediaClickListener {
    /**
     * activity and context both hold this activity once onCreate runs; inside the anonymous Volley
     * and ad listeners, this would name the listener rather than the activity.
     */
    Activity activity;
    /**
     * Its only use here is isOnline, and it stays null until onCreate creates it.
     */
    AdHelper networkChecker = null;
    /**
     * In loadAdIfAllowed the tag is appended to the native ad string resource, and the result is
     * passed to AppFileUtils.resolveAdUnitId.
     */
    String tag = "SubCategoryActivity";
    Context context;
    /**
     * Horizontal item size in pixels, with both sides set to screenWidth / 2.2 and truncated; a
     * 1080-pixel-wide screen gives 1080 / 2.2 = 490.9, so 490.
     */
    int itemWidth;
    int itemHeight;
    /**
     * Grid cells use the same formula for both width and height.
     */
    int gridItemSize;
    /**
     * Read from the KEY_FRAME_TYPE preference, defaulting to 0. It is sent to the server and
     * passed to every database read and insert.
     */
    int frameType;
    /**
     * Comes from the "category_id" intent extra and is 1 when that extra is absent.
     */
    int categoryId;
    //Data Fields
    private static ArrayList horizontalPackages;// List of horizontal items
    /**
     * Both lists are static, so any instance of this activity shares them; the click handlers cast
     * their entries to FramePackage.
     */
    private static ArrayList gridPackages;//List of grid items
    //Adapter
    private static RecyclerView.Adapter horizontalAdapter;
    /**
     * Both adapters are replaced each time refreshPackageViews finds items for their list.
     */
    private static RecyclerView.Adapter gridAdapter;
    //Views
    private static RecyclerView horizontalRecycler;
    /**
     * These hold the recyclers from the most recent setupLayout, which sets their layout managers
     * before any adapter is bound.
     */
    private static RecyclerView gridRecycler;
    LinearLayout horizontalSection;
    LinearLayout gridSection;
    //Native Ad
    FrameLayout adContainer;
    /**
     * The ad currently shown. A newly loaded ad destroys the previous one, and onDestroy destroys
     * the last.
     */
    private NativeAd nativeAd;
    /**
     * When false, a server reply still saves packages to the database but neither dismisses the
     * dialog nor rebuilds the views.
     */
    boolean refreshOnLoad = true;
    //Ad
    String adUnitId;
    /**
     * Counts failed ad loads. It is reset to zero only when it reaches Global.adConfig's maximum,
     * never after a success.
     */
    int adFailureCount = 0;

    /**
     * The dialog is null until beginDataLoad first creates it. Dismissal is skipped while the
     * activity is finishing.
     */
    private void hideProgressDialog() {
        if (!SubCategoryActivity.this.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * No extras are passed; the chosen package reaches the next screen only through the AppConfig
     * fields that the click handlers set.
     */
    private void openSelectFrame() {
        Intent intent = new Intent(this, SelectFrameActivity.class);
        startActivity(intent);
    }


    /**
     * Requests one native ad using adUnitId, which loadAdIfAllowed sets just before calling here.
     * Video starts unmuted and AdChoices sits top right. A success swaps the ad into the
     * container; a failure counts it and goes back through loadAdIfAllowed, which decides whether
     * to retry.
     */
    private void loadNativeAd(FrameLayout container) {
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(false).build();
        // Create an ad loader to load the ad
        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOptions)
                        // Advanced Options
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build();
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd loadedAd) {
                        // Replace any previously loaded ad
                        if (SubCategoryActivity.this.nativeAd != null) {
                            SubCategoryActivity.this.nativeAd.destroy();
                        }
                        SubCategoryActivity.this.nativeAd = loadedAd;
                        //Show Ad Here
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admod_native_ad_view, null);
                        populateAdView(nativeAd, adView);
                        // Clearing the container first keeps at most one ad view in it after each
                        // load.
                        container.removeAllViews();
                        container.addView(adView);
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
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // With a maximum of 3, failures one and two each trigger a new request.
                        // The third failure brings the count to 3, so loadAdIfAllowed resets it
                        // and stops, after three requests in total.
                        adFailureCount++;
                        loadAdIfAllowed(container);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    ;

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                }).withNativeAdOptions(adOptions).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Only the online branch creates the dialog. It cannot be cancelled, so it stays until a
     * fetchPackageList path calls hideProgressDialog. Offline, the user just gets a message.
     */
    private void beginDataLoad() {
        try {
            if (networkChecker.isOnline()) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getResources().getString(R.string.loading_please_wait));
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                fetchPackageList();
            } else {
                MessageUtil.show(activity, getResources().getString(R.string.device_not_connected_to_internet));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }


    /**
     * Needs frameType, categoryId and networkChecker set first, which onCreate does. Inflates the
     * main layout, sizes the items and configures both recyclers, then loads from the server or,
     * if offline, from the database.
     */
    private void setupLayout() {
        try {
            setContentView(R.layout.activity_app_sub_category);
            AppFileUtils.init();
            //Setup Toolbar
            MaterialToolbar toolbar = findViewById(R.id.app_bar_three);
           toolbar.setNavigationOnClickListener(view -> SubCategoryActivity.this.onNavigationClick(view));
            toolbar.setTitle(getResources().getString(R.string.photo_caption_title));
            toolbar.setSubtitle(getResources().getString(R.string.category_sub_title));
            //Initialize
            horizontalSection = findViewById(R.id.hor_section);
            gridSection = findViewById(R.id.grid_section);
            adContainer = findViewById(R.id.advertise_container);
            // Fresh empty lists mean a retry does not keep entries from an earlier pass.
            horizontalPackages = new ArrayList();
            gridPackages = new ArrayList();
            itemWidth = itemHeight = (int) (AppConfig.screenWidth / 2.2);
            gridItemSize = (int) (AppConfig.screenWidth / 2.2);
            horizontalRecycler = findViewById(R.id.horizontal_recycler_view);
            gridRecycler = findViewById(R.id.grid_recycler_view);
            //Setup Horizontal
            horizontalRecycler.setHasFixedSize(true);
            horizontalRecycler.setItemAnimator(new DefaultItemAnimator());
            horizontalRecycler.setLayoutManager(new LinearLayoutManager(SubCategoryActivity.this, LinearLayoutManager.HORIZONTAL, false));
            //Setup Grid
            gridRecycler.setHasFixedSize(true);
            gridRecycler.setItemAnimator(new DefaultItemAnimator());
            // Two columns, each cell sized by gridItemSize.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            gridRecycler.setLayoutManager(gridLayoutManager);
            gridRecycler.setNestedScrollingEnabled(false);
            //Data Loading
            if (networkChecker.isOnline()) {
                refreshOnLoad = true;
                beginDataLoad();
            } else {
                // Offline, replies that arrive later must not rebuild the views. Only the
                // horizontal list is read here, and refreshPackageViews rereads both lists anyway.
                refreshOnLoad = false;
                horizontalPackages = Global.database.getPackages(frameType, categoryId, true);
                if (horizontalPackages != null) {
                    refreshPackageViews();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }



    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Rebuilds the whole main layout only when the device is online; otherwise the offline screen
     * stays as it is.
     */
    private void onRetryClick(View view) {
        if (networkChecker.isOnline()) {
            setupLayout();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * The headline is always bound. Body, call to action and icon are bound and registered with
     * the ad view only when the ad supplies them. A missing body uses INVISIBLE, which keeps its
     * space, while a missing button or icon uses GONE, which collapses it. The media view is
     * always registered.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the ad assets.
        TextView headlineTextView = adView.findViewById(R.id.ad_headline);
        TextView bodyTextView = adView.findViewById(R.id.ad_body);
        MaterialButton callToActionView = adView.findViewById(R.id.ad_call_to_action);
        ImageView applicationIconView = adView.findViewById(R.id.ad_app_icon);
        // Set the text view.
        headlineTextView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineTextView);
        // Set the body.
        if (nativeAd.getBody() == null) {
            bodyTextView.setVisibility(View.INVISIBLE);
        } else {
            bodyTextView.setVisibility(View.VISIBLE);
            bodyTextView.setText(nativeAd.getBody());
            adView.setBodyView(bodyTextView);
        }
        // Set the button.
        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.GONE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(callToActionView);
        }
        // Set the icon
        if (nativeAd.getIcon() == null) {
            applicationIconView.setVisibility(View.GONE);
        } else {
            applicationIconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            applicationIconView.setVisibility(View.VISIBLE);
            adView.setIconView(applicationIconView);
        }
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    private void refreshPackageViews() {
        // Both lists come from the database rather than the JSON reply, so whatever
        // fetchPackageList inserted is what gets shown. The boolean picks the horizontal list when
        // true and the grid list when false.
        horizontalPackages = Global.database.getPackages(frameType, categoryId, true);
        gridPackages = Global.database.getPackages(frameType, categoryId, false);
        //Show Horizontal items here
        if (horizontalPackages != null && horizontalPackages.size() > 0) {
            //Set adapter
            horizontalAdapter = new MediaGridFallbackAdapter(horizontalPackages, context, itemHeight, itemWidth, this::onFallbackMediaClick);
            horizontalRecycler.setAdapter(horizontalAdapter);
            // The ad is requested only while online, only once the server settings in
            // Global.adConfig exist, and only when there are horizontal items to show beside it.
            if(networkChecker.isOnline() && Global.adConfig!=null) {
                loadAdIfAllowed(adContainer);
            }
        } else {
            // The ad container is hidden along with the strip, because the ad is only requested
            // when there are horizontal items.
            findViewById(R.id.hor_section).setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        }
        //Show Grid items here
        if (gridPackages != null && gridPackages.size() > 0) {
            //Set adapter for Grid
            gridAdapter = new PackageGridAdapter(gridPackages, context, gridItemSize, gridItemSize, this::onMediaClick);
            gridRecycler.setAdapter(gridAdapter);
        } else {
            // An empty or null grid list hides the whole grid section.
            findViewById(R.id.grid_section).setVisibility(View.GONE);
        }
    }


    /**
     * Replaces the content with the offline screen and wires its two buttons; no data is loaded.
     */
    private void setupOfflineLayout() {
        setContentView(R.layout.activity_offline_data);
        findViewById(R.id.bt_retry).setOnClickListener(view -> SubCategoryActivity.this.onRetryClick(view));
        findViewById(R.id.bt_back).setOnClickListener(view -> SubCategoryActivity.this.onBackClick(view));
    }

    @Override
    public void onFallbackMediaClick(int pos) {
        // Positions come from MediaGridFallbackAdapter. The package's name, id and title go into
        // static AppConfig fields. The analytics values are prefixed, so id 12 is logged as "Id
        // 12".
        if (horizontalPackages != null && pos <= horizontalPackages.size()) {
            FramePackage framePackage = (FramePackage) horizontalPackages.get(pos);
            if (framePackage != null) {
                AppConfig.packageName = framePackage.getPackageName();
                AppConfig.packageId = framePackage.getPackageId();
                AppConfig.packageTitle = framePackage.getPackageTitle();
                Bundle bundle = new Bundle();
                bundle.putString("pkg_name", "PN " + AppConfig.packageName);
                bundle.putString("pkg_id", "Id " + AppConfig.packageId);
                bundle.putString("pkg_title", "PT " + AppConfig.packageTitle);
                analytics.logEvent("subcategory", bundle);
                openSelectFrame();
            }
        } else {
            // Reached when the horizontal list is null or the position fails the size check.
            MessageUtil.show(activity, getResources().getString(R.string.no_items_found));
        }
    }


    @Override
    public void onMediaClick(int pos) {
        // Same flow as onFallbackMediaClick, but for grid taps coming from PackageGridAdapter.
        if (gridPackages != null && pos <= gridPackages.size()) {
            FramePackage framePackage = (FramePackage) gridPackages.get(pos);
            if (framePackage != null) {
                AppConfig.packageName = framePackage.getPackageName();
                AppConfig.packageId = framePackage.getPackageId();
                AppConfig.packageTitle = framePackage.getPackageTitle();
                Bundle bundle = new Bundle();
                bundle.putString("pkg_name", "PN " + AppConfig.packageName);
                bundle.putString("pkg_id", "Id " + AppConfig.packageId);
                bundle.putString("pkg_title", "PT " + AppConfig.packageTitle);
                analytics.logEvent("subcategory", bundle);
                openSelectFrame();
            }
        } else {
            MessageUtil.show(activity, getResources().getString(R.string.no_items_found));
        }
    }



    /**
     * Posts the category's parameters and saves each returned package to the database, then
     * rebuilds the views from the database. Every completed path except a success value outside 0
     * and 1 dismisses the dialog that beginDataLoad opened.
     */
    public void fetchPackageList() {
        try {
            String url = AppFileUtils.resolveUrl(getResources().getString(R.string.remote_stickers_api_url));
            // A blank resolved URL ends the load before any request is built.
            if (AppFileUtils.isBlank(url)) {
                hideProgressDialog();
                MessageUtil.show(activity, getResources().getString(R.string.unable_to_retrieve_data));
                return;
            }

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ResponseDecoder responseDecoder = new ResponseDecoder();
                    responseDecoder.setResponse(response);
                    // Only the decoded form of the body is parsed as JSON.
                    String dataResponse = responseDecoder.getDecodedResponse();
                    try {
                        JSONObject jObj = new JSONObject(dataResponse);
                        if (jObj.has("success")) {
                            int success = jObj.getInt("success");
                            if (success == 1) {
                                JSONObject packageObject;
                                // getJSONArray throws when "package_list" is absent. The catch
                                // below then dismisses the dialog without showing a message.
                                JSONArray packageArray = jObj.getJSONArray("package_list");
                                if (packageArray != null && packageArray.length() != 0) {
                                    for (int i = 0; i < packageArray.length(); i++) {
                                        packageObject = packageArray.getJSONObject(i);
                                        //Insert to Database
                                        Global.database.insertPackage(packageObject, frameType);
                                    }
                                    //Refresh Views
                                    if (SubCategoryActivity.this.refreshOnLoad) {
                                        hideProgressDialog();
                                        refreshPackageViews();
                                    }
                                } else {
                                    hideProgressDialog();
                                }

                            } else if (success == 0) {
                                hideProgressDialog();
                                // getString throws if "msg" is missing. The dialog is already
                                // dismissed by then, and the catch below prints the error.
                                String msg = jObj.getString("msg");
                                MessageUtil.show(activity, msg);
                            }
                        } else {
                            hideProgressDialog();
                            String msg = jObj.getString("msg");
                            MessageUtil.show(activity, msg);
                        }
                    } catch (JSONException e){
                        hideProgressDialog();
                        e.printStackTrace();
                    }
                }
            },
                    new com.android.volley.Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                            MessageUtil.show(activity, getResources().getString(R.string.unable_to_retrieve_data));
                        }
                    }
            ) {


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("pub_name", getResources().getString(R.string.remote_publish_name));
                    params.put("applist_category_id", String.valueOf(categoryId));
                    params.put("frame_type", String.valueOf(frameType));
                    params.put("android_version", String.valueOf(AppConfig.androidVersion));
                    return params;
                }

            };
            if (networkChecker.isOnline()) {
                // 20 000 ms timeout and zero retries; the backoff multiplier of 1 has no effect
                // when nothing is retried.
                strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1));
                // The request is queued only if the device is still online at this point.
                Global.getRequestQueue(context).add(strReq);
            }
        }  catch (Exception ex) {
            hideProgressDialog();
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            context = this;
            activity = this;
            frameType = AppFileUtils.getPreference(AppFileUtils.KEY_FRAME_TYPE, 0, this);
            categoryId = getIntent().getIntExtra("category_id", 1);
            analytics = FirebaseAnalytics.getInstance(this);
            // Created before setupLayout, because setupLayout, beginDataLoad and fetchPackageList
            // all call isOnline on it.
            networkChecker = new AdHelper(this);
            if (networkChecker.isOnline()) {
                setupLayout();
            } else {
                setupOfflineLayout();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }


    @Override
    public void onDestroy() {
        // Releases the ad that is still shown; earlier ads were destroyed when they were replaced.
        if (nativeAd != null) {
            nativeAd.destroy();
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
     * Assigned in onCreate and used by both click handlers to log the "subcategory" event.
     */
    private FirebaseAnalytics analytics;
    /**
     * A new dialog is created on each beginDataLoad, replacing the reference.
     */
    ProgressDialog progressDialog;

    /**
     * Failed loads come back here from onAdFailedToLoad, so this forms a retry loop. Once
     * adFailureCount reaches the limit it is reset to zero and no request is made, which ends the
     * loop and lets the next call start a fresh series. Global.adConfig must be non-null here;
     * refreshPackageViews checks that before calling.
     */
    public void loadAdIfAllowed(FrameLayout container) {
        try {
            if(networkChecker.isOnline()){
                if(adFailureCount >= Global.adConfig.getMaxAdFailures()){
                    adFailureCount=0;
                }
                else {
                    // If ads or native ads are disabled, nothing is requested and the container's
                    // visibility is left unchanged.
                    if (Global.adConfig.isAdsEnabled() && Global.adConfig.isNativeAdEnabled()) {
                        // The unit id is resolved again on every call, retries included.
                        adUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.admob_native_string_id) + tag);
                        if (!AppFileUtils.isBlank(adUnitId)) {
                            container.setVisibility(View.VISIBLE);
                            loadNativeAd(container);
                        } else {
                            // A blank id hides the container and requests nothing, which ends the
                            // retry loop without resetting the counter.
                            container.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Unlike the other methods, this one only prints exceptions and does not record them
            // to Crashlytics.
            ex.printStackTrace();
        }
    }
}
