/*
 * Shows a saved image, either alone or in a swipeable gallery, and lets the user share it, hand it
 * to another app or delete it, with an ad slot at the bottom. The "choice" extra selects
 * single-image or gallery mode, and the Android version selects between MediaStore URIs (Q and
 * later) and raw file paths wrapped by FileProvider. Share, set-as and delete all go through
 * getCurrentFileUri or the current pager index, so they act on the page being viewed. Ads start
 * with a native ad, fall back to an adaptive banner and then a fixed banner, and per-path failure
 * counters are checked against Global.adConfig.getMaxAdFailures().
 */
package com.fenveno.lovebirdsinstadp;

import core.AppFileUtils;
import core.MediaItem;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import styleables.AppConfig;

import app.gallery.ImagePagerAdapter;
import app.gallery.UriPagerAdapter;

import util.AdHelper;
import util.MessageUtil;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoShareActivity extends Activity {


    /**
     * Both context and activity are set to this in onCreate before anything reads them; context
     * feeds the dialog, ad loader and content resolver, and activity is what MessageUtil receives.
     */
    Context context = null;

    Activity activity = null;
    Bundle extras = null;
    /**
     * Assigned only in single-image mode below Q, from the "filename" extra; getCurrentFileUri and
     * the below-Q delete read it there.
     */
    String filePath = null;

    /**
     * On Q and later in single-image mode this comes from AppFileUtils.getImageUri; in gallery
     * mode getCurrentFileUri and deleteFile overwrite it with the current page's URI, and
     * deleteFromMediaStore deletes whatever it holds at that moment.
     */
    Uri fileUri = null;
    ViewPager viewPager = null;
    AdHelper adHelper = null;
    String tag = PhotoShareActivity.class.getSimpleName();
    /**
     * Shared by the fixed and adaptive banner paths: each new load destroys the previous one, and
     * onPause, onResume and onDestroy forward to whichever is current.
     */
    private AdView adView = null;
    /**
     * Kept so that a newly loaded native ad can destroy the old one and onDestroy can release the
     * last one.
     */
    private NativeAd nativeAd = null;

    String nativeAdUnitId = null;

    String adUnitId = null;

    /**
     * Starting page from the "position" extra; the page listener also rewrites it when it forces a
     * one-page move.
     */
    private int position = 0;
    /**
     * Last pager index read, refreshed from viewPager before every share or delete in gallery
     * mode.
     */
    private int currentIndex = 0;
    /**
     * Request code for the MediaStore consent prompt; onActivityResult retries the delete only for
     * this code.
     */
    private static int deleteRequestCode = 4147;

    /**
     * Caption attached as EXTRA_TEXT to every share, built once in onCreate.
     */
    String shareText = null;

    FrameLayout bannerContainer = null;

    /**
     * Consecutive failures on each ad path, compared to Global.adConfig.getMaxAdFailures(); the
     * native and fixed-banner paths reset their own counter to 0 once it reaches the limit.
     */
    int bannerFailureCount = 0;
    int nativeFailureCount = 0;

    /**
     * 1, also the default when the extra is missing, shows the single image named by "filename";
     * any other value shows the pager over ViewFilesActivity's static lists.
     */
    int choice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {

            // AdHelper must exist before the online check below, which picks the layout.
            adHelper = new AdHelper(this);

            context = this;
            activity = this;

            buildShareText();

            choice = getIntent().getIntExtra("choice", 1);

            // Offline, the no-access layout with a retry button is shown; retrySetup runs
            // setupShareView later once a connection is found.
            if (adHelper.isOnline()) setupShareView();
            else setupNoAccessLayout();
        } catch (Exception e) {

            e.printStackTrace();
            // Failures during setup are logged and sent to Crashlytics instead of crashing, which
            // can leave the activity with no content.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }


    private void setupShareView() {
        try {

            setContentView(R.layout.activity_photo_share);

            // resizeImageLayout looks up a view, so it has to run after setContentView.
            resizeImageLayout();
            // AppFileUtils is initialised before getImageUri is used below.
            AppFileUtils.init();

            MaterialToolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setNavigationOnClickListener(view -> onBackClicked(view));
            toolbar.setTitle(getResources().getString(R.string.share));
            toolbar.setSubtitle(getResources().getString(R.string.app_attr));

            Animation animation = AnimationUtils.loadAnimation(PhotoShareActivity.this, R.anim.shake);

            RelativeLayout sharePanel = findViewById(R.id.share_panel);

            sharePanel.setAnimation(animation);

            String fileName = getIntent().getStringExtra("filename");

            // Single-image mode hides the pager; gallery mode is set up entirely in
            // setupViewPager.
            if (choice == 1) {

                findViewById(R.id.image_viewpager).setVisibility(View.GONE);
                // From Q the image is reached through a MediaStore URI resolved from its name;
                // older versions treat the extra as a file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fileUri = AppFileUtils.getImageUri(fileName, context);
                    showImageFromUri(fileUri);
                } else {
                    filePath = fileName;
                    showImageFromPath();
                }
            } else {
                setupViewPager();
            }

            findViewById(R.id.shareWA).setOnClickListener(v -> shareToWhatsApp(v));

            findViewById(R.id.shareFB).setOnClickListener(v -> shareToFacebook(v));

            findViewById(R.id.shareIG).setOnClickListener(v -> shareToInstagram(v));

            findViewById(R.id.shareGeneric).setOnClickListener(v -> shareGeneric(v));

            findViewById(R.id.setas).setOnClickListener(v -> setAs(v));

            // The dialog receives the "filename" extra captured here; in gallery mode deleteFile
            // ignores it and deletes the current page instead.
            findViewById(R.id.del).setOnClickListener(v -> showDeleteDialog(fileName, v));

            bannerContainer = findViewById(R.id.bannerAdContainer);

            //load Ads based sequence of Banner/Native and Adaptive Banner
            if (Global.adConfig != null && adHelper.isOnline())
                loadNativeAdOrFallback(bannerContainer);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    private void showDeleteDialog(String fileName, View view) {


        // The message and title come from string resources; the negative button only dismisses.
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context, com.google.android.material.R.style.ThemeOverlay_Material3)
                .setTitle(getResources().getString(R.string.delete_title)).setMessage(getResources().getString(R.string.delete_msg)).setCancelable(true);

        dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });

        dialogBuilder.setPositiveButton(getResources().getString(R.string.delete), (dlg, which) -> deleteFile(fileName, dlg, which));
        // This overrides the setCancelable(true) above, so only the two buttons close the dialog.
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();

    }


    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * shareImage takes its flags in the order WhatsApp, Instagram, Facebook, so each button sets
     * exactly one of them and the generic button sets none.
     */
    private void shareToWhatsApp(View view) {
        shareImage(getCurrentFileUri(), true, false, false);
    }

    private void shareToFacebook(View view) {
        shareImage(getCurrentFileUri(), false, false, true);
    }

    private void shareToInstagram(View view) {
        shareImage(getCurrentFileUri(), false, true, false);
    }

    private void shareGeneric(View view) {
        shareImage(getCurrentFileUri(), false, false, false);
    }

    /**
     * Hands the current image to other apps through ATTACH_DATA with a read grant; a null URI from
     * getCurrentFileUri ends here with no further action.
     */
    private void setAs(View v) {

        try {

            Uri uri = getCurrentFileUri();
            if (uri != null) {
                Intent intent = new Intent("android.intent.action.ATTACH_DATA");

                intent.setType("image/*");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra("mimeType", "image/*");
                intent.setDataAndType(uri, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivityForResult(Intent.createChooser(intent, "Set As"), 11);
                } catch (ActivityNotFoundException e) {
                    // Reached when no app accepts the ATTACH_DATA intent.
                    MessageUtil.show(activity, getResources().getString(R.string.operation_failed));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the image on screen, then reports success, sets RESULT_OK and finishes; a false
     * return from deleteFromMediaStore keeps the activity open instead.
     */
    private void deleteFile(String fileName, DialogInterface dialogInterface, int which) {
        try {

            if (choice == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // False means a consent prompt was started or a SecurityException was thrown;
                    // after consent, onActivityResult calls this method again.
                    if (!deleteFromMediaStore(fileName)) return;
                } else {
                    new File(filePath).delete();
                }
            } else {
                // Gallery mode deletes the page currently shown, not the "filename" extra.
                currentIndex = viewPager.getCurrentItem();

                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
                    if (currentIndex >= ViewFilesActivity.mediaItems.size())
                        MessageUtil.show(activity, getResources().getString(R.string.operation_failed));
                    MediaItem item = ViewFilesActivity.mediaItems.get(currentIndex);
                    // fileUri must hold this page's URI before deleteFromMediaStore runs, because
                    // that method deletes by the field.
                    fileUri = ViewFilesActivity.mediaItems.get(currentIndex).getUri();
                    if (!deleteFromMediaStore(item.getName())) return;
                }else {
                    if (currentIndex >= ViewFilesActivity.filePaths.size())
                        MessageUtil.show(activity, getResources().getString(R.string.operation_failed));
                    new File((ViewFilesActivity.filePaths.get(currentIndex))).delete();

                }

            }

            // dialogInterface is null when called from onActivityResult, where no dialog is open
            // any more.
            if (dialogInterface != null) dialogInterface.dismiss();
            MessageUtil.show(activity, getResources().getString(R.string.file_has_been_deleted));
            // RESULT_OK tells the launching activity that a file was removed.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Checks connectivity again and, if online, replaces the no-access layout with the full share
     * view.
     */
    private void retrySetup(View view) {
        if (adHelper.isOnline()) setupShareView();
    }

    private void onNavigateBack(View view) {
        onBackPressed();
    }

    /**
     * Fills the native ad layout and registers each view with NativeAdView so the ad SDK can
     * attribute clicks to it; optional assets that are missing are hidden.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {

        TextView headline = nativeAdView.findViewById(R.id.ad_headline);
        TextView bodyText = nativeAdView.findViewById(R.id.ad_body);
        MaterialButton callToAction = nativeAdView.findViewById(R.id.ad_call_to_action);
        ImageView adAppIcon = nativeAdView.findViewById(R.id.ad_app_icon);


        headline.setText(nativeAd.getHeadline());
        nativeAdView.setHeadlineView(headline);


        // A missing body uses INVISIBLE, which keeps its space, while a missing call to action or
        // icon uses GONE and collapses.
        if (nativeAd.getBody() == null) bodyText.setVisibility(View.INVISIBLE);
        else {
            bodyText.setVisibility(View.VISIBLE);
            bodyText.setText(nativeAd.getBody());
            nativeAdView.setBodyView(bodyText);
        }

        if (nativeAd.getCallToAction() == null) callToAction.setVisibility(View.GONE);
        else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(callToAction);

        }

        if (nativeAd.getIcon() == null) adAppIcon.setVisibility(View.GONE);
        else {
            adAppIcon.setVisibility(View.VISIBLE);
            adAppIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.setIconView(adAppIcon);
        }

        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        nativeAdView.setMediaView(mediaView);

        // setNativeAd comes last, after all asset views are registered on nativeAdView.
        nativeAdView.setNativeAd(nativeAd);

    }


    /**
     * Resolves a shareable URI for the image on screen: a MediaStore URI on Q and later, otherwise
     * a FileProvider URI for the file path; returns null when the pager index is past the list.
     */
    private Uri getCurrentFileUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            if (choice == 1) {
                return fileUri;
            } else {

                currentIndex = viewPager.getCurrentItem();

                // Example: with 5 items, index 5 or more shows the failure message and yields
                // null, which shareImage and setAs then handle.
                if (currentIndex >= ViewFilesActivity.mediaItems.size()) {
                    MessageUtil.show(activity, getResources().getString(R.string.operation_failed));
                    return null;
                } else {
                    fileUri = ViewFilesActivity.mediaItems.get(currentIndex).getUri();
                    return fileUri;
                }
            }

        }

        // Below Q, single-image mode uses filePath; gallery mode uses the path list, and file
        // stays null when the index is out of range.
        File file = null;

        if (choice == 1) {
            file = new File(filePath);
        } else {
            currentIndex = viewPager.getCurrentItem();

            if (currentIndex >= ViewFilesActivity.filePaths.size()) {
                MessageUtil.show(activity, getResources().getString(R.string.operation_failed));
            } else {
                file = new File(ViewFilesActivity.filePaths.get(currentIndex));
            }

        }

        // The authority must match the FileProvider declared in the manifest, which is package
        // name plus AppConfig.providerSuffix. Below Q choice 1 needs filePath, which
        // setupShareView sets.
        if (file != null)

            return FileProvider.getUriForFile(PhotoShareActivity.this, getApplicationContext().getPackageName() + AppConfig.providerSuffix, file);

        return null;
    }

    /**
     * Uses the share link from Global.adConfig when present. Otherwise, or when it is
     * null, it falls back to the Play Store details page for this package.
     */
    private void buildShareText() {
        // Every branch starts with the same "Made with #" prefix and app name; only the link at
        // the end differs.
        if (Global.adConfig != null) {
            String shareLink = Global.adConfig.getShareLink();
            if (shareLink != null)
                shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app. \n " + shareLink;
            else
                shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app. \n " + "https://play.google.com/store/apps/details?id=" + getPackageName();
        } else shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app. \n " + "https://play.google.com/store/apps/details?id=" + getPackageName();

    }

    /**
     * Shown when offline at start; retry reruns the share setup and back leaves the activity.
     */
    private void setupNoAccessLayout() {
        setContentView(R.layout.photo_share_no_access);

        findViewById(R.id.retry_checks).setOnClickListener(v -> retrySetup(v));
        findViewById(R.id.back).setOnClickListener(view -> onNavigateBack(view));
    }


    /**
     * Makes the image area a square slightly narrower than the screen; for example a screenWidth
     * of 1080 gives 1080 / 1.1 = 981.8, truncated to 981 for both sides.
     */
    private void resizeImageLayout() {
        LinearLayout imageLayout = findViewById(R.id.share_image_layout);
        int width = (int) (AppConfig.screenWidth / 1.1);
        int height = width;

        imageLayout.getLayoutParams().width = width;
        imageLayout.getLayoutParams().height = height;

        imageLayout.requestLayout();
    }

    /**
     * Sends the image with ACTION_SEND, restricted by setPackage to one app when a flag is set,
     * and offers it through a chooser; a null URI only shows the failure message.
     */
    private void shareImage(Uri uri, boolean isWhatsApp, boolean isInstagram, boolean isFacebook) {

        if (uri != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            if (isWhatsApp) {
                shareIntent.setPackage("com.whatsapp");
            } else if (isInstagram) {
                shareIntent.setPackage("com.instagram.android");
            } else if (isFacebook) {
                shareIntent.setPackage("com.facebook.katana");
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

            // On Lollipop and older the URI is also put into ClipData with grant flags so the
            // receiving app gets permission to open it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

                shareIntent.setClipData(ClipData.newRawUri("", uri));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            try {

                Intent chooser = Intent.createChooser(shareIntent, "Share Via");
                // Read permission is granted explicitly to every package that resolves the chooser
                // intent, in addition to any flags on the intent.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo rInfo : resInfoList) {
                    String packageName = rInfo.activityInfo.packageName;
                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // If starting fails with ActivityNotFoundException, the catch below names the
                // targeted app; a generic share that fails shows nothing.
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // Handle the case where the target app is not installed
                if (isWhatsApp) {
                    MessageUtil.show(activity, "Whatsapp have not been installed.");
                } else if (isInstagram) {
                    MessageUtil.show(activity, "Instagram have not been installed.");
                } else if (isFacebook) {
                    MessageUtil.show(activity, "Facebook have not been installed.");
                }
            }
        } else {
            MessageUtil.show(activity, getResources().getString(R.string.operation_failed));
        }
    }


    /**
     * Below-Q single-image display: decodes the whole file into a bitmap; when the file does not
     * exist nothing is set on the image view.
     */
    private void showImageFromPath() {
        try {
            final File imgFile = new File(filePath);
            if (imgFile.exists()) {
                final Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                ImageView viewFullImageView = findViewById(R.id.photo_cell);
                viewFullImageView.setImageBitmap(myBitmap);
                viewFullImageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Q and later single-image display: the ImageView loads the content URI itself.
     */
    private void showImageFromUri(Uri uri) {
        try {

            ImageView viewFullImageView = findViewById(R.id.photo_cell);
            viewFullImageView.setImageURI(uri);
            viewFullImageView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create the GUI and show the gallery
     */
    private void setupViewPager() {

        // Gallery mode: hides the single image view and shows the pager, filled with MediaStore
        // items on Q and later and with file paths below Q.
        findViewById(R.id.photo_cell).setVisibility(View.GONE);
        this.viewPager = findViewById(R.id.image_viewpager);
        viewPager.setVisibility(View.VISIBLE);

        extras = this.getIntent().getExtras();
        // getInt returns 0 when "position" is absent, so the gallery opens on the first item.
        if (extras != null) position = extras.getInt("position");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UriPagerAdapter mAdapter = new UriPagerAdapter(PhotoShareActivity.this, ViewFilesActivity.mediaItems);
            viewPager.setAdapter(mAdapter);
        } else {

            final ImagePagerAdapter mAdapter = new ImagePagerAdapter(PhotoShareActivity.this, ViewFilesActivity.filePaths);
            viewPager.setAdapter(mAdapter);
        }
        // Moves to the starting page with smooth scrolling after the adapter is set, since setting
        // the page before the adapter has no items to move to.
        viewPager.setCurrentItem(position, true);
        // Returning false leaves every touch to the pager, so swiping works normally; ACTION_DOWN
        // is matched but does nothing.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                }
                return false;
            }
        });

        // Records every scroll pixel offset and, after a certain pair of page selections, pushes
        // the pager one more page in the direction of the swipe.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            ArrayList<Integer> offsets = new ArrayList<>();

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // offsets keeps growing during scrolls and is only cleared after a forced move.
                offsets.add(positionOffsetPixels);

                // Tracks the page reported by each scroll callback.
                currentIndex = position;

                try {
                    if (shouldMove) {


                        // Compares the third recorded offset with the latest: a rising offset
                        // moves forward one page, a falling one back one page; with fewer than
                        // three entries get(2) throws and the catch ignores it.
                        if (offsets.get(2) < offsets.get(offsets.size() - 1)) {  // swipe leftwards
                            PhotoShareActivity.this.position = viewPager.getCurrentItem();
                            viewPager.setCurrentItem(++PhotoShareActivity.this.position);
                        } else if (offsets.get(2) > offsets.get(offsets.size() - 1)) {
                            // swipe rightwards
                            PhotoShareActivity.this.position = viewPager.getCurrentItem();
                            viewPager.setCurrentItem(--PhotoShareActivity.this.position);
                        }

                        shouldMove = false;
                        offsets = new ArrayList<>();
                    }
                } catch (Exception e) {

                }
            }

            // canSettle starts true and shouldMove false, so the first onPageSelected only clears
            // canSettle.
            boolean canSettle = true, shouldMove = false;

            @Override
            public void onPageSelected(int position) {
                // Trace: the first selection sets canSettle to false; a later selection of index 2
                // sets both flags, and the next onPageScrolled does the forced move and clears
                // shouldMove; any other index leaves canSettle false.
                if ((!canSettle) && position == 2) {
                    canSettle = true;
                    shouldMove = true;
                } else {
                    canSettle = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Requests one native ad for nativeAdUnitId and puts it into the container on success; a
     * failure counts against nativeFailureCount and re-enters loadNativeAdOrFallback.
     */
    private void loadNativeAd(FrameLayout containerLayout) {

        // Video in native ads starts with sound, and the AdChoices icon sits in the top-right
        // corner.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build();

        AdLoader adLoader = new AdLoader.Builder(context, nativeAdUnitId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The previous native ad is destroyed before the field is replaced, so only the
                // newest one is held.
                if (PhotoShareActivity.this.nativeAd != null) PhotoShareActivity.this.nativeAd.destroy();

                PhotoShareActivity.this.nativeAd = nativeAd;

                // Inflated with no parent because it is added to containerLayout just below, after
                // the old content is removed.
                NativeAdView nativeAdView = (NativeAdView) PhotoShareActivity.this.getLayoutInflater().inflate(R.layout.native_ad_layout, null);

                populateNativeAdView(PhotoShareActivity.this.nativeAd, nativeAdView);

                containerLayout.removeAllViews();
                containerLayout.addView(nativeAdView);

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
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Each failure goes back through loadNativeAdOrFallback. With getMaxAdFailures() = 3
                // the native ad is requested until the count reaches 3; the count is then reset
                // and an adaptive banner is tried.
                nativeFailureCount += 1;
                loadNativeAdOrFallback(containerLayout);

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
        }).withNativeAdOptions(adOptions).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Returns false when nothing was deleted. When the user's consent was asked for,
     * onActivityResult deletes again once it is given.
     */
    private boolean deleteFromMediaStore(String fileName) {

        // Deletes the row at fileUri that also matches DISPLAY_NAME = fileName; fileUri has to be
        // set first, and the row count from delete is not read, so a call with no
        // SecurityException counts as success.
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String selection = MediaStore.MediaColumns.DISPLAY_NAME + "=?";
            String[] selectionArgs = new String[]{fileName};

            contentResolver.delete(fileUri, selection, selectionArgs);

        } catch (SecurityException e) {

            // On Q and later a RecoverableSecurityException carries a consent prompt; it is
            // started with deleteRequestCode so onActivityResult can retry.
            if (e instanceof RecoverableSecurityException) try {
                startIntentSenderForResult(((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender(),
                        deleteRequestCode, null, 0, 0, 0, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Both recoverable and other SecurityExceptions end here, so deleteFile returns
            // without finishing.
            return false;
        }
        return true;
    }

    /**
     * The user's answer to a delete that needed consent: once allowed, the same file is deleted
     * again, as the dialog's delete button does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == deleteRequestCode && resultCode == RESULT_OK)
            deleteFile(getIntent().getStringExtra("filename"), null, 0);
    }

    /**
     * Converts the screen width to dp for the adaptive banner; for example 1080 pixels at density
     * 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdaptiveAdSize() {
        Display display = PhotoShareActivity.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int bannerAdWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, bannerAdWidth);
    }

    /**
     * Fixed-banner step of the ad chain; once bannerFailureCount reaches the limit it resets the
     * counter to 0 and loads nothing, which ends the chain.
     */
    public void loadBannerIfAllowed(FrameLayout containerLayout) {
        try {
            if (adHelper.isOnline()) {
                // Example with a limit of 3: failures raise the count to 1, 2 and 3; the call
                // after the third failure resets it to 0 and stops retrying.
                if (bannerFailureCount >= Global.adConfig.getMaxAdFailures()) {
                    bannerFailureCount = 0;
                } else {
                    // When banners or ads are disabled nothing is loaded and the container keeps
                    // its current visibility.
                    if (Global.adConfig.isBannerEnabled() && Global.adConfig.isAdsEnabled()) {
                        adUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.ad_banner_key) + tag);
                        if (!AppFileUtils.isBlank(adUnitId)) {
                            containerLayout.setVisibility(View.VISIBLE);
                            loadBannerAd(containerLayout);

                        } else containerLayout.setVisibility(View.GONE);
                    }
                }


            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }


    /**
     * Entry point of the ad chain: loads a native ad while nativeFailureCount is under the limit
     * and native ads are enabled; otherwise it moves to the adaptive banner.
     */
    public void loadNativeAdOrFallback(FrameLayout containerLayout) {
        try {
            if (adHelper.isOnline()) {
                if (nativeFailureCount >= Global.adConfig.getMaxAdFailures()) {
                    nativeFailureCount = 0;
                    loadAdaptiveBannerIfAllowed(containerLayout);
                } else {
                    if (Global.adConfig.isNativeAdEnabled() && Global.adConfig.isAdsEnabled()) {
                        nativeAdUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.ad_native_key) + tag);
                        // A blank resolved unit id hides the container instead of requesting an
                        // ad.
                        if (!AppFileUtils.isBlank(nativeAdUnitId)) {
                            containerLayout.setVisibility(View.VISIBLE);
                            loadNativeAd(containerLayout);


                        } else containerLayout.setVisibility(View.GONE);
                    } else loadAdaptiveBannerIfAllowed(containerLayout);
                }


            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Error code 3 moves to the fixed-size banner path and its counter; any other error requests
     * the adaptive banner again while bannerFailureCount stays under the limit.
     */
    public void loadAdaptiveBannerIfAllowed(FrameLayout containerLayout) {
        // Middle step of the ad chain; it keeps no counter of its own, so its retry limit lives in
        // loadAdaptiveBannerAd's failure handler.
        try {
            if (adHelper.isOnline()) {
                if (Global.adConfig.isBannerEnabled() && Global.adConfig.isAdsEnabled()) {
                    adUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.ad_banner_key) + tag);
                    if (!AppFileUtils.isBlank(adUnitId)) {
                        containerLayout.setVisibility(View.VISIBLE);
                        loadAdaptiveBannerAd(containerLayout);

                    } else containerLayout.setVisibility(View.GONE);

                }


            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onDestroy() {
        // Both ad objects are released before the activity is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {

        // Only the banner is paused here; the native ad has no pause call.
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

    public void loadBannerAd(FrameLayout containerLayout) {
        containerLayout.removeAllViews();
        // Each call clears the container and destroys and replaces adView, so only the newest
        // banner follows the activity lifecycle.
        if (adView != null) adView.destroy();
        adView = new AdView(PhotoShareActivity.this);
        adView.setAdSize(AdSize.BANNER);
        // adUnitId is resolved by loadBannerIfAllowed before this is called.
        adView.setAdUnitId(adUnitId);
        containerLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {


            @Override

            public void onAdClicked() {

                // Code to be executed when the user clicks on an ad.


            }

            @Override

            public void onAdClosed() {

                // Code to be executed when the user is about to return
            }

            @Override

            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Code to be executed when an ad request fails.
                bannerFailureCount += 1;
                // Retries the fixed banner until bannerFailureCount reaches getMaxAdFailures().
                loadBannerIfAllowed(containerLayout);


            }

            @Override

            public void onAdImpression() {
                super.onAdImpression();

            }

            @Override

            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override

            public void onAdOpened() {

                // Code to be executed when an ad opens an overlay that

                // covers the screen.

            }

        });
    }

    /**
     * Same replacement steps as loadBannerAd but sized by getAdaptiveAdSize; both banner types
     * share adView and bannerFailureCount.
     */
    public void loadAdaptiveBannerAd(FrameLayout containerLayout) {
        containerLayout.removeAllViews();
        if (adView != null) adView.destroy();
        adView = new AdView(PhotoShareActivity.this);


        // The width comes from the current display, so the ad height depends on the current
        // orientation.
        AdSize adSize = getAdaptiveAdSize();
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);

        containerLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);


        adView.setAdListener(new AdListener() {


            @Override

            public void onAdClicked() {

                // Code to be executed when the user clicks on an ad.
            }

            @Override

            public void onAdClosed() {

                // Code to be executed when the user is about to return
            }

            // With a limit of 3, non-no-fill failures see counts 0, 1 and 2 and retry; the fourth
            // sees 3 and stops, leaving the count at 4. A no-fill after two such failures passes a
            // count of 2 to loadBannerIfAllowed, so the fixed banner gets one try before the
            // reset.
            @Override

            public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                // Code to be executed when an ad request fails. Other errors than no fill retry
                // while bannerFailureCount stays under the limit.
                if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL) loadBannerIfAllowed(containerLayout);
                else if (bannerFailureCount++ < Global.adConfig.getMaxAdFailures()) {
                    loadAdaptiveBannerIfAllowed(containerLayout);
                }


            }

            @Override

            public void onAdImpression() {
                super.onAdImpression();

            }

            @Override

            public void onAdLoaded() {

                // Code to be executed when an ad finishes loading.
            }

            @Override

            public void onAdOpened() {

                // Code to be executed when an ad opens an overlay that

                // covers the screen.

            }

        });
    }

}
