package com.fenveno.lovebirdsinstadp;

import core.AppFileUtils;
import core.StickerPack;
import core.RemoteImage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import app.gallery.ImageGridAdapter;
import app.gallery.PackAdapter;

import util.AdHelper;
import util.MessageUtil;
import util.ResponseDecoder;

/**
 * Lets the user pick a sticker pack and then a sticker. The chosen file path goes back to the
 * caller as the "imgPath" extra with RESULT_OK. The sticker list loads page by page as the grid is
 * scrolled to its end.
 */
public class SelectStickerPackActivity extends androidx.appcompat.app.AppCompatActivity
        implements ImageGridAdapter.ImageClickListener, PackAdapter.PackClickListener {

    /**
     * Static, so the folder of the last selected pack outlives this instance. It is set to
     * downloadDir + "/." + packId, so pack 7 gives ".../.7".
     */
    public static String stickerFolder;
    Context context;
    Activity activity;

    private RecyclerView packList;
    private RecyclerView stickerGrid;
    /**
     * Raw lists: packs holds StickerPack items, and stickers holds RemoteImage items plus a null
     * placeholder while a next page loads. Any other element type fails at the casts below.
     */
    ArrayList packs;
    PackAdapter packAdapter;
    int imageSize;

    private RecyclerView.Adapter stickerAdapter;
    ArrayList stickers;
    StringBuilder stickerIds;
    /**
     * Set once the server answers with success 0 or an empty page. Scrolling then asks for no
     * more pages until loadStickers resets it.
     */
    Boolean noMorePages;
    /**
     * True while a next-page request is out, so further scroll events do not start a second one.
     */
    boolean loadingMore;
    String adUnitId;

    ProgressDialog progressDialog;
    AdHelper networkHelper = null;
    String tag = "SelectStickerPackActivity";

    LinearLayout adContainer, emptyView;
    GridLayoutManager gridManager;

    private AdView adView = null;
    int adFailCount = 0;

    androidx.activity.result.ActivityResultLauncher stickerStoreLauncher;

    {
        stickers = null;
        stickerIds = new StringBuilder();
        noMorePages = false;
        loadingMore = false;
        // Registered in the initializer, during construction, because the launcher must be
        // registered before the activity is started. Only RESULT_OK from the store reloads the
        // pack list; cancelling leaves the screen as it is.
        stickerStoreLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new androidx.activity.result.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(Object result) {
                        handleResult((ActivityResult) result);
                    }

                    private void handleResult(ActivityResult result) {
                        if (result.getResultCode() != Activity.RESULT_OK) {
                            return;
                        }
                        loadPacks();
                    }
                }
        );
    }

    private void dismissProgress() {
        // A response may arrive after the activity has begun finishing, or before any dialog was
        // created. Both cases skip the dismiss.
        if (!isFinishing() && null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    private void loadStickers(){
        // Paging state is reset for the newly selected pack.
        this.noMorePages = false;
        this.loadingMore = false;
        this.addScrollListener();
        //Load the stored stickers of the selected pack, fetch them if none are stored.
        stickers = Global.database.getStickers(Integer.valueOf(AppConfig.packId));
        // A null result means nothing is stored for this pack. The grid is then shown empty and
        // the first page is fetched from the server. Any non-null list is shown as it is, without
        // a fetch.
        if(stickers == null) {
            stickers = new ArrayList();
            updateStickerGrid();

            beginFetch(false);

        }else {
            updateStickerGrid();
        }
    }

    private void beginFetch(Boolean nextPage){
        try{
            if (stickerFolder != null) {
                File packFolder = new File(stickerFolder);
                // Creates the pack folder, with any missing parents, before fetching. The result
                // of mkdirs is ignored.
                if (!packFolder.isDirectory()) {
                    packFolder.mkdirs();
                }
            }
            // When offline, only a warning is shown; no dialog appears and no request is sent.
            if (networkHelper.isOnline()) {
                //Showing the progress dialog before fetching images.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getResources().getString(R.string.message_waiting));
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Not cancelable, so the dialog stays until a response path calls dismissProgress.
                progressDialog.setCancelable(false);

                progressDialog.show();
                fetchStickerPage(nextPage);
            }else{
                MessageUtil.show(activity, getResources().getString(R.string.warning_network));
            }

        }
        catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private AdSize getAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp, as the adaptive banner expects: 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Return ad size for the Adaptive Banner at the ideal width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    private void updateStickerGrid(){

        if(stickers !=null){
            // Three columns per row, each sized at width/3.5. For example, 1080 px gives 308
            // (308.57 truncated). imageSize stays the pack size that loadPacks uses.
            int stickerSize = (int) (AppConfig.screenWidth / 3.5);
            //Init adapter
            stickerAdapter = new ImageGridAdapter(stickers, context, stickerSize, this::onItemClick);
            // A new adapter is built on every call, so stickerAdapter always refers to the one
            // bound to the grid. The paging code notifies through it.
            stickerGrid.setAdapter(stickerAdapter);
        }
    }

    private void initViews() {
        try {
            // Also re-run from the retry screen, so the layout is inflated again and every view
            // reference is fetched again.
            setContentView(R.layout.activity_select_sticker);
            MaterialToolbar materialToolbar = findViewById(R.id.toolbar);
            materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectStickerPackActivity.this.onNavigationClick(view);
                }
            });
            materialToolbar.setTitle(getResources().getString(R.string.label_select_sticker));
            materialToolbar.setSubtitle(getResources().getString(R.string.label_all_sticker));
            materialToolbar.inflateMenu(R.menu.top_bar_menu);
            materialToolbar.setOnMenuItemClickListener(new MaterialToolbar.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem menuItem) {
                    return SelectStickerPackActivity.this.onMenuItem(menuItem);
                }
            });

            findViewById(R.id.addBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClicked(v);
                }
            });

            // A quarter of the screen width, used for pack thumbnails. screenWidth is stored by
            // SplashActivity's InitTask, so it is 0 if that did not run.
            imageSize = AppConfig.screenWidth / 4;
            packList = findViewById(R.id.packList);
            stickerGrid = findViewById(R.id.stickerGrid);
            adContainer = findViewById(R.id.adContainer);
            emptyView = findViewById(R.id.emptyView);

            AppFileUtils.init();
            //Defining layout for the recyclerView items
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    RecyclerView.HORIZONTAL, false);

            //Setting layout for the recyclerView items
            packList.setLayoutManager(layoutManager);
            stickerGrid.setHasFixedSize(true);
            stickerGrid.setItemAnimator(null);
            //layoutManager for Grid
            gridManager = new GridLayoutManager(this.getApplicationContext(), 3);

            stickerGrid.setLayoutManager(gridManager);

            // Loading packs also selects the first pack and loads its stickers.
            loadPacks();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void addScrollListener(){
        // The previous pack's listener goes, so one listener serves the grid.
        stickerGrid.clearOnScrollListeners();
        stickerGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // After the last page, scrolling never starts a request.
                if(noMorePages) {
                    loadingMore = false;
                    return;
                }

                if (loadingMore) return;

                if (gridManager != null && stickers != null) {
                    int lastCompletelyVisibleItemPosition = gridManager.findLastCompletelyVisibleItemPosition();

                    //Load the next page once the last item is reached, unless offline: then it
                    // is asked for on a later scroll.
                    if (lastCompletelyVisibleItemPosition == stickers.size() - 1 && networkHelper.isOnline()) {
                        loadNextPage();
                        // Setting this after the call is fine, because fetchStickerPage only
                        // queues the request. Volley delivers the response later on the main
                        // thread.
                        loadingMore = true;
                    }
                }
            }
        });
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private boolean onMenuItem(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.menuMore) {
            return false;
        }

        openStickerStore();
        return true;
    }

    private void onAddClicked(View view) {
        openStickerStore();
    }

    private void loadNextPage(){

        //Add the loading item
        stickers.add(null);
        // Posted so the adapter is changed after the current scroll callback returns, not inside
        // it.
        stickerGrid.post(new Runnable(){
            @Override
            public void run(){
                if (stickers != null) {
                    stickerAdapter.notifyItemInserted(stickers.size()-1);
                }
            }
        });

        //Collect the ids of the stickers already shown
        stickerIds = new StringBuilder();

        for (RemoteImage image : (ArrayList<RemoteImage>) stickers) {
            if(image != null) {
                stickerIds.append(image.getId()+",");
            }
        }

        fetchStickerPage(true);
    }

    private void openStickerStore() {
        Intent intent = new Intent(this, StickerStoreActivity.class);
        // The result comes back through stickerStoreLauncher, which reloads packs on RESULT_OK.
        stickerStoreLauncher.launch(intent);
    }

    private void showRetryView() {
        // Replaces the whole layout. Retry rebuilds the normal screen only when the network is
        // available; otherwise the tap does nothing.
        setContentView(R.layout.activity_retry);

        findViewById(R.id.retryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isOnline()) {
                    initViews();
                }
            }
        });

        findViewById(R.id.exitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { onBackPressed(); }
        });

    }

    //Standard Banner
    public void loadBannerAd(LinearLayout adContainer){

        adContainer.removeAllViews();
        if (adView != null) adView.destroy();
        adView = new AdView(this);
        // Fixed-size banner, used when the adaptive one gets no fill.
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(this.adUnitId);
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Each failure counts toward Global.adConfig.getMaxAdFailures(). Once the count
                // is reached, tryLoadBanner stops retrying and resets it.
                adFailCount += 1;
                tryLoadBanner(adContainer);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdImpression(){
                super.onAdImpression();
            }
        });
    }


    //Adaptive Banner
    public void loadAdaptiveBanner(LinearLayout adContainer){
        adContainer.removeAllViews();
        if (adView != null) adView.destroy();
        adView = new AdView(context);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        adView.setAdUnitId(this.adUnitId);
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // On no fill, the fixed banner is tried. Any other error retries the adaptive
                // banner through loadAdBanner while adFailCount stays under the limit.
                if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL){
                    // No Fill
                    tryLoadBanner(adContainer);
                }else if (adFailCount++ < Global.adConfig.getMaxAdFailures()){
                    loadAdBanner(adContainer);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdImpression(){
                super.onAdImpression();
            }
        });
    }

    public void fetchStickerPage(Boolean loadMore){

        try{

            // The list this page is for; picking another pack replaces stickers.
            final ArrayList pageList = stickers;

            // A blank URL shows a warning, closes the dialog and sends nothing.
            String stickerUrl = AppFileUtils.resolveUrl(getResources().getString(R.string.url_fetch_pack));

            if(AppFileUtils.isBlank(stickerUrl)){
                MessageUtil.show(activity, getResources().getString(R.string.warning_remote_resource));
                dismissProgress();

                return;
            }
            StringRequest request = new StringRequest(Request.Method.POST, stickerUrl, new Response.Listener<String>(){
                @Override
                public void onResponse(String successString){
                    if (pageList != stickers) return; // another pack was picked meanwhile
                    ResponseDecoder responseDecoder = new ResponseDecoder();
                    // The body is passed through ResponseDecoder before it is parsed as JSON.
                    responseDecoder.setResponse(successString);

                    try {
                        JSONObject jsonObject = new JSONObject(responseDecoder.getDecodedResponse());
                        if (jsonObject.has("success")) {
                            // success 1 carries a page of stickers in "result". success 0 ends
                            // paging with a message in "msg". Any other value closes the dialog
                            // and removes the loading item on a next-page request.
                            int status = jsonObject.getInt("success");

                            if (status == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                if ( (jsonArray == null) || (jsonArray.length() == 0) ) {
                                    // empty result set: the last page, so paging ends; the
                                    // placeholder and the dialog go below.
                                    noMorePages = true;
                                }
                                // On a next page, the last entry is the null placeholder added by
                                // loadNextPage. It is removed before the results are appended.
                                if (loadMore){
                                    if (stickers != null && stickers.size()>0) {
                                        //Remove loading item
                                        stickers.remove(stickers.size()-1);
                                        int scrollPosition = stickers.size();
                                        stickerAdapter.notifyItemRemoved(scrollPosition);
                                    }
                                }
                                int runningItemCount = 0;
                                if(stickers != null){
                                    // Taken after the placeholder is gone, so it marks where the
                                    // new items start. For example, 12 stickers plus the
                                    // placeholder become 12, and 9 results give (12, 9) below.
                                    runningItemCount = stickers.size();
                                }
                                int itemCount = 0;
                                JSONObject resultObject;
                                for (int i=0; i<jsonArray.length(); i++){
                                    resultObject = jsonArray.getJSONObject(i);

                                    // Each sticker is saved under the current pack before it is
                                    // shown, so the next loadStickers for this pack finds it
                                    // stored. A missing key throws JSONException; entries before
                                    // it stay saved and added.
                                    Global.database.saveSticker(resultObject, Integer.valueOf(AppConfig.packId));

                                    RemoteImage stickerItem = new RemoteImage();
                                    stickerItem.setId(resultObject.getInt("sticker_id"));
                                    stickerItem.setFileName(resultObject.getString("sticker_image_name"));
                                    stickerItem.setImagePath(resultObject.getString("sticker_image_path"));

                                    stickers.add(stickerItem);

                                    itemCount = itemCount + 1;
                                }
                                dismissProgress();
                                // A first page rebuilds the adapter. A next page only reports the
                                // appended range and lets scrolling request again.
                                if (loadMore) {
                                    stickerAdapter.notifyItemRangeInserted(runningItemCount, itemCount);
                                    loadingMore = false;
                                }else {
                                    //Update stickerGrid
                                    updateStickerGrid();
                                }


                            }else if (status == 0){
                                if (loadMore) {
                                    if (stickers != null && stickers.size()>0) {
                                        //Remove loading item
                                        stickers.remove(stickers.size()-1);
                                        int scrollPosition = stickers.size();
                                        stickerAdapter.notifyItemRemoved(scrollPosition);
                                    }
                                    loadingMore = false;
                                }
                                // Stops all further paging for this pack until loadStickers runs
                                // again.
                                noMorePages = true;
                                stickerGrid.setOnScrollListener(null);

                                dismissProgress();

                                // getString throws if "msg" is absent, and the catch below then
                                // dismisses the dialog.
                                String msg = jsonObject.getString("msg");
                                MessageUtil.show(activity, msg);

                            }else{
                                dismissProgress();
                                if (loadMore && stickers != null && stickers.size()>0) {
                                    //Remove loading item
                                    stickers.remove(stickers.size()-1);
                                    int scrollPosition = stickers.size();
                                    stickerAdapter.notifyItemRemoved(scrollPosition);
                                    loadingMore = false;
                                }
                            }
                        }else{
                            dismissProgress();

                            String msg = jsonObject.getString("msg");

                            MessageUtil.show(activity, msg);
                        }
                    } catch (JSONException e) {
                        dismissProgress();
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                // On a network failure, HTTP failure or timeout, the dialog is dismissed, and on a
                // next page the loading item goes so scrolling can ask again.
                @Override
                public void onErrorResponse(VolleyError error){
                    //Main Request Failed.
                    if (pageList != stickers) return; // another pack was picked meanwhile
                    dismissProgress();
                    if (loadMore && stickers != null && stickers.size()>0) {
                        //Remove loading item
                        stickers.remove(stickers.size()-1);
                        stickerAdapter.notifyItemRemoved(stickers.size());
                        loadingMore = false;
                    }
                }
            })
            {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tot_sticker", AppConfig.totalStickers);
                    params.put("sticker_package", AppConfig.stickerPackage);
                    params.put("app_package", getPackageName());
                    params.put("stkr_ids", stickerIds.toString());

                    return params;
                }
            };
            // If the network is gone at this point, the request is dropped and the dialog closed.
            if (networkHelper.isOnline()) {
                ///Sending request
                request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1));
                Global.getRequestQueue(context).add(request);
            }else{
                dismissProgress();
                MessageUtil.show(activity, getResources().getString(R.string.warning_network));
            }
        }catch (Exception e){
            dismissProgress();

            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    void loadPacks(){
        // If Global.database is null, packs keeps its previous value, which is null before the
        // first load.
        if (Global.database != null) {
            packs = Global.database.getStickerPackages(true);
        }
        // A null packs means there is nothing to show, so the lists are emptied (the last pack may
        // just have been removed in the store), the empty view appears and the ad area is hidden.
        if( packs == null){
            packList.setAdapter(null);
            stickerGrid.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.adContainer2).setVisibility(View.GONE); //Ad
        }else{
            emptyView.setVisibility(View.GONE);
            LinearLayout adContainer = findViewById(R.id.adContainerBanner);
            this.findViewById(R.id.adContainer2).setVisibility(View.VISIBLE); //Ad
            // The banner helpers read Global.adConfig, so without update data the ad area is
            // hidden instead.
            if (Global.adConfig != null) {
                //Try load ad
                loadAdBanner(adContainer);
            }else { //Hide the ad container
                this.findViewById(R.id.adContainer2).setVisibility(View.GONE); //Ad
            }
            //Init pack adapter
            if (packs != null) {
                packAdapter = new PackAdapter(packs, context, imageSize, this.imageSize, this::onPackSelected);
                packList.setAdapter(packAdapter);
            }
            // The first pack is selected by default; an empty list shows no stickers.
            if (packs != null && packs.size() > 0) {
                AppConfig.stickerPackage = ( (StickerPack) packs.get(0)).getPackage();
                AppConfig.packId = String.valueOf(((StickerPack) packs.get(0)).getId());
                AppConfig.packTitle = ( (StickerPack) packs.get(0)).getTitle();
                stickerFolder = Global.downloadDir + "/." + AppConfig.packId;
                loadStickers();
            }
        }
    }



    public void tryLoadBanner(LinearLayout adContainer){
        try {

            if (networkHelper.isOnline()) {

                // Once failures reach the configured count, the count resets and no banner is
                // requested this time.
                if (adFailCount >= Global.adConfig.getMaxAdFailures()){

                    adFailCount = 0;

                } else if (Global.adConfig.isAdsEnabled() && Global.adConfig.isBannerEnabled()) {

                    // The ad unit id is resolved from the resource string followed by this class's
                    // tag. A blank result hides the ad area.
                    this.adUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.ad_unit_id) + tag);

                    if(AppFileUtils.isBlank(this.adUnitId)){ ///Ad Id blank
                        this.findViewById(R.id.adContainer2).setVisibility(View.GONE); //Ad

                    }else{ //// contains Ad Id

                        this.findViewById(R.id.adContainer2).setVisibility(View.VISIBLE); //Ad

                        loadBannerAd(adContainer);
                    }

                }

            }
        } catch (Exception e) {e.printStackTrace();}
    }

    public void loadAdBanner(LinearLayout adContainer){
        try {
            // Entry point for the adaptive banner. It needs network plus an enabled and loaded
            // Global.adConfig; a null config ends in the catch, which only prints.
            if (networkHelper.isOnline() && Global.adConfig.isAdsEnabled() && Global.adConfig.isBannerEnabled()) {
                this.adUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.ad_unit_id) + tag);
                if(AppFileUtils.isBlank(this.adUnitId)){ ///Ad Id blank
                    this.findViewById(R.id.adContainer2).setVisibility(View.GONE); //Ad

                }else{ //// contains Ad Id

                    this.findViewById(R.id.adContainer2).setVisibility(View.VISIBLE); //Ad

                    loadAdaptiveBanner(adContainer);
                }
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onItemClick(int position) {
        RemoteImage image = (RemoteImage) stickers.get(position);
        // A null entry is the loading placeholder, so tapping it does nothing.
        if (image != null) {
            // The path points into the current pack folder, for example ".../.7/" plus the file
            // name. It is also kept in AppConfig.selectedImagePath.
            AppConfig.selectedImagePath = stickerFolder + "/" + image.getFileName();

            Intent intent = new Intent();
            intent.putExtra("imgPath", AppConfig.selectedImagePath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPackSelected(int position) {
        // Same setup as the default first-pack selection in loadPacks.
        StickerPack item = (StickerPack) packs.get(position);
        if (item != null) {
            AppConfig.stickerPackage = item.getPackage();
            AppConfig.packId = String.valueOf(item.getId());
            AppConfig.packTitle = item.getTitle();
            stickerFolder = Global.downloadDir + "/." + AppConfig.packId;
            loadStickers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        // Created before initViews, because the fetch and ad paths all query it. Starting offline
        // shows the retry screen.
        networkHelper = new AdHelper(this);
        if (networkHelper.isOnline()) {
            initViews();
        }else{ //Internet error
            showRetryView();
        }
    }

    @Override
    public void onDestroy() {
        // The banner follows the activity lifecycle: it is paused, resumed and destroyed along
        // with it.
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
}
