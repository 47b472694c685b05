/*
 * Composes an edited photo from layers. A frame image is downloaded or read from a hidden cache
 * folder. The cropped photo goes onto a lower sticker view, and text or pack stickers go onto an
 * upper one. Saving captures the frame container as a JPEG and opens PhotoShareActivity. onCreate
 * chooses the editor or a fallback layout from AdHelper.isPro. onActivityResult routes results by
 * request code: 1 for camera, 2 for gallery, 4 for UCrop and 8 for the sticker pack. Frame choice
 * lives in static AppConfig fields and SelectFrameActivity.frames, which this class reads and
 * advances. Navigation that can show an ad stores a pending intent that proceedAfterAd later
 * launches, and banners retry by counting failures in adRetryCount.
 */
package com.fenveno.lovebirdsinstadp;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import core.AdConfig;
import core.AppFileUtils;
import core.FrameInfo;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipIconEvent;
import com.xiaopo.flying.sticker.TextSticker;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import styleables.AppConfig;

import app.gallery.FontPickerAdapter;

import util.AdHelper;
import util.MessageUtil;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class PhotoBackgroundActivity extends Activity implements AdapterView.OnItemSelectedListener, FontPickerAdapter.OnFontClickListener {

    /**
     * overlayText keeps the last entered text, which prefills the next text dialog; fontName is
     * the Google Fonts query used by addTextSticker for the next text sticker.
     */
    String overlayText, fontName;
    /**
     * Set by either font callback to the most recently retrieved typeface; loadTypeface applies it
     * to the selected text sticker.
     */
    public Typeface currentTypeface;

    AppCompatImageView previewImage, overlayImage;
    AppCompatSeekBar alphaSeekBar;
    LinearLayout nextFrameButton, prevFrameButton, editPanel;
    /**
     * isPro on this helper decides whether the editor or the fallback layout is shown, whether
     * saving is allowed, and whether any ad code runs.
     */
    AdHelper proChecker;
    /**
     * Created lazily by getFontHandler and passed to every requestFont call; its looper is quit in
     * onDestroy.
     */
    private Handler fontHandler = null;
    String logTag = "PhotoBackgroundActivity";
    /**
     * Path that the camera result is cropped from. openCamera sets it to the app data directory,
     * and onActivityResult replaces it with the DCIM external-files path on Q and later.
     */
    public static String tempImagePath;
    /**
     * While false, a back press shows the exit dialog instead of leaving. Saving sets it true, and
     * opening the sticker pack sets it false again.
     */
    private boolean shareReady = false;
    File tempFile;
    public Uri cameraImageUri;
    Context appContext;
    /**
     * The launch deferred until an interstitial finishes. A pendingRequestCode above 0 makes
     * proceedAfterAd use startActivityForResult instead of startActivity.
     */
    Intent pendingIntent = null;
    int pendingRequestCode = 0;

    private InterstitialAd interstitialAd = null;
    /**
     * When true, proceedAfterAd finishes this activity after launching the pending intent, or
     * finishes it alone when nothing is pending.
     */
    Boolean finishAfterAd = false;
    /**
     * loadInterstitialIfNeeded sets this false when the resolved interstitial id is blank, and
     * startActivityWithAd then skips the delay task and proceeds at once.
     */
    Boolean shouldLoadInterstitial = true;
    /**
     * Banner retry count (standard banners, and adaptive ones after errors other than no fill),
     * bounded by Global.adConfig.getMaxAdFailures and reset by retryBannerAd.
     */
    int adRetryCount = 0;
    /**
     * Target file for the camera's EXTRA_OUTPUT, recreated on each openCamera call.
     */
    public File cameraFile = null;
    private TextSticker textSticker;

    /**
     * The top view takes text stickers and pack stickers; the bottom view takes cropped photos and
     * carries custom delete, zoom and flip icons.
     */
    private StickerView topStickerView, bottomStickerView;

    /**
     * Static references to the font list and its adapter; onDestroy nulls them so they do not keep
     * this screen alive.
     */
    private static RecyclerView.Adapter fontAdapter;
    private static RecyclerView fontRecyclerView;

    private FirebaseAnalytics analytics;

    ViewGroup imageContainer;
    public Uri pickedImageUri;
    String pickedImagePath;
    public Uri sourceUri;
    AppFileUtils imageUtils = null;
    String[] fontNames;
    Activity activityRef;
    String tempFileName = "temp.jpg";
    /**
     * Static copy of the text sticker last targeted for a font change or the font panel, cleared
     * in onDestroy.
     */
    private static TextSticker lastTextSticker;
    /**
     * hiddenDirPath is the frame cache folder built in onCreate; the two ad ids are resolved from
     * resources just before each banner or interstitial load.
     */
    String hiddenDirPath, bannerAdId, interstitialAdId;

    private AdView bannerAdView = null;

    /**
     * Saving runs in a fixed order. It logs analytics, locks both sticker views and hides the
     * panel, names the file from the current time to the second plus "_FFS.jpg", then captures and
     * stores the bitmap. Two saves within the same second get the same name.
     */
    private void saveAndShare() {
        String fileName;
        Bitmap bitmap;
        try {

            // Analytics is wrapped on its own, so a failure while building or logging the event
            // never stops the save below.
            Bundle bundle = new Bundle();
            bundle.putString("frm_name", "N_" + AppConfig.frameFileName);
            bundle.putString("frm_id", "I_" + AppConfig.frameId);
            bundle.putString("pkg_title", "PT " + AppConfig.packTitle);
            bundle.putString("type", "FRAME");
            analytics.logEvent("save_bg", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This must come before captureView so the captured bitmap reflects the locked views and
        // the hidden edit panel.
        hideEditControls();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        fileName = currentDateandTime + "_FFS.jpg";

        // imageContainer is the R.id.frame layout that initEditorScreen sizes to
        // AppConfig.frameSize, so the bitmap has that size in pixels.
        bitmap = MessageUtil.captureView(imageContainer);
        // On Q and later the file goes through AppFileUtils.saveToGallery, and the share screen
        // receives the bare file name. Below Q, saveBitmapToFile passes the full path. Both pass
        // "choice" 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppFileUtils.saveToGallery(appContext, activityRef, bitmap, fileName);
            Intent i = new Intent(getApplicationContext(), PhotoShareActivity.class);
            i.putExtra("filename", fileName);
            i.putExtra("choice", 1);
            // Global.adConfig is checked because startActivityWithAd reads it. shareReady turns
            // true on both paths, so a later back press skips the exit dialog.
            if (proChecker.isPro() && Global.adConfig != null) {
                shareReady = true;
                startActivityWithAd(i, 0, false);
            } else {
                startActivity(i);
                shareReady = true;
            }
        } else {
            saveBitmapToFile(bitmap, fileName);
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize getAdaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(appContext, adWidth);
    }

    /**
     * Creates one "fonts" HandlerThread on first use and reuses it for every later font request;
     * onDestroy quits its looper.
     */
    private Handler getFontHandler() {
        if (fontHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            fontHandler = new Handler(handlerThread.getLooper());
        }
        return fontHandler;
    }

    /**
     * The cache counts as usable only when the frame file exists and holds at least 1 KB.
     * Otherwise it decrypts AppConfig.frameUrl with Global.cipher, resolves it, shows the remote
     * image, and downloads it into hiddenDirPath for later visits. Exceptions are only printed.
     */
    private void loadFrameImage(ImageView imageView) {
        try {
            File frameFile = new File(hiddenDirPath + "/" + AppConfig.frameFileName);
            if (!frameFile.exists()) {
                String frameUrl = AppConfig.frameUrl;
                String decryptedURL = new String(Global.cipher.decrypt(frameUrl)).trim();
                String url = AppFileUtils.resolveUrl(decryptedURL);
                AppFileUtils.loadImage(appContext, AppFileUtils.TYPE_FULL, imageView, url);
                File targetFile = new File(hiddenDirPath + "/" + AppConfig.frameFileName);

                AppFileUtils.downloadImage(appContext, AppConfig.frameFileName, targetFile, url);
            } else {
                // Integer division gives 0 for any file under 1024 bytes, such as 900 bytes, so a
                // partial or empty download is fetched again.
                if (Integer.parseInt(String.valueOf(frameFile.length() / 1024)) == 0) {
                    String frameUrl = AppConfig.frameUrl;
                    String decryptedURL = new String(Global.cipher.decrypt(frameUrl)).trim();
                    String url = AppFileUtils.resolveUrl(decryptedURL);
                    AppFileUtils.loadImage(appContext, AppFileUtils.TYPE_FULL, imageView, url);
                    File targetFile = new File(hiddenDirPath + "/" + AppConfig.frameFileName);
                    AppFileUtils.downloadImage(appContext, AppConfig.frameFileName, targetFile, url);
                } else {
                    // The cached branch draws into the previewImage field rather than the
                    // parameter; every call here passes previewImage.
                    String imagePath = hiddenDirPath + "/" + AppConfig.frameFileName;
                    AppFileUtils.loadImage(appContext, AppFileUtils.TYPE_FULL, previewImage, imagePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * choice 1 means the argument is a content URI string, from the gallery on Q and later, and is
     * parsed directly. Any other choice, and every call below Q, treats it as a file path and uses
     * it only if the file exists.
     */
    private void startCrop(String uCropSourceFileName, int choice) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (choice == 1) {
                sourceUri = Uri.parse(uCropSourceFileName);
            } else {
                File sourceFile = new File(uCropSourceFileName);
                if (sourceFile.exists()) {
                    sourceUri = Uri.fromFile(sourceFile);
                }
            }
        } else {
            if (uCropSourceFileName != null) {
                File sourceFile = new File(uCropSourceFileName);
                if (sourceFile.exists()) {
                    sourceUri = Uri.fromFile(sourceFile);
                }
            }
        }

        // A null source URI shows the image-problem message instead of starting the crop.
        if (sourceUri == null) {
            MessageUtil.show(activityRef, getResources().getString(R.string.text_problem_image));
        } else {
            // Each crop writes to the same CropImage.png in the cache directory and returns under
            // request code 4.
            UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), "CropImage.png")));
            applyCropOptions(uCrop).start(activityRef, 4);
        }
    }

    /**
     * Builds the editor for isPro users. Ads are set up only when Global.adConfig exists,
     * because the ad methods read it without a null check. Any exception is recorded and leaves
     * the screen partly built.
     */
    private void initEditorScreen() {
        try {
            setContentView(R.layout.activity_photo_bg_edit);

            AppFileUtils.init();

            // The frame container is forced to a square of AppConfig.frameSize pixels, which fixes
            // the size of the saved image.
            RelativeLayout frameLayout = findViewById(R.id.frame);
            frameLayout.getLayoutParams().height = AppConfig.frameSize;
            frameLayout.getLayoutParams().width = AppConfig.frameSize;
            frameLayout.requestLayout();

            MaterialToolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setNavigationOnClickListener(this::goBack);
            toolbar.setTitle(getResources().getString(R.string.app_name));
            toolbar.setSubtitle(getResources().getString(R.string.subtitle_activity_capture));

            // R.id.adView holds the banner itself; the outer ad_container_view is hidden entirely
            // when there is no ad config.
            LinearLayout contentLL = findViewById(R.id.adView);
            if (Global.adConfig != null) {
                loadAdaptiveBannerIfAllowed(contentLL);
                loadInterstitialIfNeeded();
            } else {
                LinearLayout adContainerView = findViewById(R.id.ad_container_view);
                adContainerView.setVisibility(View.GONE);
            }

            topStickerView = findViewById(R.id.top_sticker_view);
            bottomStickerView = findViewById(R.id.bottom_sticker_view);

            // Each touch unlocks the view again, undoing the lock set by hideEditControls.
            // Returning false lets StickerView still handle the touch.
            topStickerView.setBackgroundColor(Color.TRANSPARENT);
            topStickerView.setLocked(false);
            topStickerView.setConstrained(true);
            topStickerView.setOnTouchListener((view, motionEvent) -> {
                topStickerView.setLocked(false);
                return false;
            });

            // delete, scale and flip icons for the bottom sticker view
            BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_delete), 0);
            deleteIcon.setIconEvent(new DeleteIconEvent());
            BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_scale), 3);
            scaleIcon.setIconEvent(new ZoomIconEvent());
            BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_flip), 1);
            flipIcon.setIconEvent(new FlipIconEvent());

            // Only the bottom view gets this icon list; the top view keeps whatever icons the
            // sticker library gives it by default.
            bottomStickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));

            bottomStickerView.setBackgroundColor(Color.TRANSPARENT);
            bottomStickerView.setLocked(false);
            bottomStickerView.setConstrained(true);
            bottomStickerView.setOnTouchListener((view, motionEvent) -> {
                bottomStickerView.setLocked(false);
                return false;
            });

            imageContainer = findViewById(R.id.frame);
            previewImage = findViewById(R.id.preview_image_view);
            overlayImage = findViewById(R.id.overlay_image_view);
            alphaSeekBar = findViewById(R.id.alphaSeekBar);

            editPanel = findViewById(R.id.editPanel);
            nextFrameButton = findViewById(R.id.nextFrame);
            prevFrameButton = findViewById(R.id.previousFrame);

            // The edit panel starts hidden; the bgFont item toggles it against the alpha seek bar.
            editPanel.setVisibility(View.GONE);

            alphaSeekBar.setProgress(0);
            alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Alpha never drops below 0.1: progress 0 or 1 gives 0.1, and higher values
                    // map linearly, so progress 7 gives 0.7 and 10 gives 1.0.
                    float seekValue = (progress > 1 ? (float) (progress / 10.0) : 0.1f);
                    try {
                        overlayImage.setAlpha(seekValue);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // With five frames, index 4 hides Next and index 0 hides Previous. A null or empty
            // list hides both buttons.
            if (SelectFrameActivity.frames != null && SelectFrameActivity.frames.size() - 1 >= 0) {
                if ((SelectFrameActivity.frames.size() - 1) == AppConfig.frameIndex) {
                    nextFrameButton.setVisibility(View.GONE);
                } else if (AppConfig.frameIndex == 0) {
                    prevFrameButton.setVisibility(View.GONE);
                }
            } else {
                prevFrameButton.setVisibility(View.GONE);
                nextFrameButton.setVisibility(View.GONE);
            }

            nextFrameButton.setOnClickListener(this::showNextFrame);
            prevFrameButton.setOnClickListener(this::showPreviousFrame);

            // fontNames holds one Google Fonts query per list position; AppConfig.fontIndex
            // indexes into it.
            fontNames = getResources().getStringArray(R.array.fonts);

            fontRecyclerView = findViewById(R.id.recyclerViewFonts);

            // horizontal font list
            fontRecyclerView.setHasFixedSize(true);
            fontRecyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            fontRecyclerView.setLayoutManager(llm);

            // Font cells are sized to the frame: a frameSize of 1040 px gives 200 px per item,
            // about five across.
            int itemSize = (int) (AppConfig.frameSize / 5.2);
            fontAdapter = new FontPickerAdapter(fontNames, appContext, itemSize, 0, this::onFontClick);
            fontRecyclerView.setAdapter(fontAdapter);
            // Brings the previously chosen font, kept in static AppConfig across screens, into
            // view.
            fontRecyclerView.scrollToPosition(AppConfig.fontIndex);

            // The same rule as in loadFrameImage: a missing file or one under 1 KB is fetched
            // again, and anything larger is loaded from the cache.
            if (AppConfig.frameFileName != null) {
                File frameFile = new File(hiddenDirPath, AppConfig.frameFileName);
                if (!frameFile.exists()) {
                    loadFrameImage(previewImage);
                } else {
                    if (Integer.parseInt(String.valueOf(frameFile.length() / 1024)) == 0) {
                        loadFrameImage(previewImage);
                    } else {
                        String imagePath = hiddenDirPath + "/" + AppConfig.frameFileName;
                        AppFileUtils.loadImage(appContext, AppFileUtils.TYPE_FULL, previewImage, imagePath);
                    }
                }
            }

            // set on-click listener
            BottomNavigationView bottomNav = findViewById(R.id.bottomNav);
            bottomNav.setOnItemSelectedListener(this::onBottomNavItemSelected);

        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Input that is blank after trimming is replaced by the default_text string. Each confirmation
     * adds a new sticker rather than editing the selected one.
     */
    private void applyTextInput(EditText inputText, DialogInterface dialogInterface, int i) {
        try {
            overlayText = inputText.getText().toString();
            if (overlayText.trim().equalsIgnoreCase("")) {
                overlayText = getResources().getString(R.string.default_text);
            }
            // The font comes from the last index chosen in the list, so a new sticker starts in
            // that font.
            fontName = fontNames[(AppConfig.fontIndex)];
            addTextSticker();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void cancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * Returning true marks the item as handled. Unknown ids fall through to false.
     */
    private boolean onBottomNavItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bgSticker:
                try {
                    // Opening the sticker pack counts as further editing, so back asks for
                    // confirmation again. The chosen sticker returns under request code 8.
                    shareReady = false;
                    Intent intent = new Intent(getApplicationContext(), SelectStickerPackActivity.class);
                    startActivityForResult(intent, 8);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            case R.id.bgGallery:
                showOptionsDialog();
                return true;
            case R.id.bgText:
                showTextInputDialog();
                return true;
            case R.id.bgFont:
                // When the panel is open, this item closes it and shows the seek bar. Otherwise it
                // opens the panel only if the selected top sticker is text, and remembers that
                // sticker.
                if (editPanel != null && editPanel.getVisibility() == View.VISIBLE) {
                    editPanel.setVisibility(View.GONE);
                    if (alphaSeekBar != null) {
                        alphaSeekBar.setVisibility(View.VISIBLE);
                    }
                } else if (topStickerView.getCurrentSticker() instanceof TextSticker) {
                    lastTextSticker = (TextSticker) topStickerView.getCurrentSticker();
                    if (editPanel != null) {
                        editPanel.setVisibility(View.VISIBLE);
                    }
                    if (alphaSeekBar != null) {
                        alphaSeekBar.setVisibility(View.GONE);
                    }
                } else {
                    MessageUtil.show(activityRef, getResources().getString(R.string.text_addtext_first));
                }

                return true;
            case R.id.bgSave:
                try {
                    // Saving is limited to isPro users; other users only get the pro-feature
                    // message.
                    if (proChecker.isPro()) {
                        saveAndShare();
                    } else {
                        MessageUtil.show(activityRef, getResources().getString(R.string.text_pro_feature));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;

        }
        return false;
    }

    /**
     * Returns RESULT_OK with an empty intent to the caller before closing.
     */
    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Saving is limited to isPro, as for the Save item. saveAndShare hides the controls again
     * itself; this earlier call changes nothing about the result.
     */
    private void onSaveConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        hideEditControls();
        if (proChecker.isPro()) {
            saveAndShare();
        } else {
            MessageUtil.show(activityRef, getResources().getString(R.string.text_pro_feature));
        }
    }

    /**
     * The button is btnBuyPro in the fallback layout. The editor is built only if isPro is now
     * true; otherwise the click does nothing.
     */
    private void onRetryClicked(View view) {
        if (proChecker.isPro()) {
            initEditorScreen();
        }
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    /**
     * The camera opens at once if permission is held. Otherwise onRequestPermissionsResult opens
     * it after a grant.
     */
    private void onCameraOptionClicked(AlertDialog alertDialogOpt, View view) {
        if (alertDialogOpt != null) {
            alertDialogOpt.dismiss();
        }
        if (hasCameraPermission()) {
            openCamera();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Picked images return under request code 2 with read access granted. If no gallery app can
     * handle ACTION_PICK, the error is only printed after the dialog has closed.
     */
    private void onGalleryOptionClicked(AlertDialog alertDialogOpt, View view) {
        Intent pickImageFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickImageFromGallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (alertDialogOpt != null) {
                alertDialogOpt.dismiss();
            }
            startActivityForResult(pickImageFromGallery, 2);
        } catch (ActivityNotFoundException ae) {
            ae.printStackTrace();
        }
    }

    /**
     * The camera writes to a fixed temp.jpg: the app-specific DCIM folder on Q and later, the
     * Global.appDataDir folder below Q. Any earlier file is deleted first, and below Q the folder
     * is created when no file was there.
     */
    private void openCamera() {
        // This path is kept for below Q; on Q and later onActivityResult replaces it with the DCIM
        // path that matches cameraFile.
        tempImagePath = Global.appDataDir + "/" + tempFileName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                File externalDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
                cameraFile = new File(externalDir, tempFileName);
                if (cameraFile.exists())
                    cameraFile.delete();
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                ex.printStackTrace();
            }
        } else {
            cameraFile = new File(new File(Global.appDataDir), tempFileName);
            if (cameraFile.exists())
                cameraFile.delete();
            else
                cameraFile.getParentFile().mkdirs();
        }

        // The authority is the package name plus AppConfig.providerSuffix and has to match a
        // FileProvider declared in the manifest, or getUriForFile throws.
        cameraImageUri = FileProvider.getUriForFile(appContext, getPackageName() + AppConfig.providerSuffix, cameraFile);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraImageUri != null) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The result comes back to onActivityResult under request code 1 and then goes to
        // startCrop as a file path.
        startActivityForResult(cameraIntent, 1);
    }

    /**
     * The parameter is the single font query sent to the Google
     * Play Services font provider. On success the typeface is applied only if the current top
     * sticker is a TextSticker.
     */
    private void loadTypeface(String fontQuery) {
        // The request goes to the Google Play Services font provider, checked against the
        // certificate array resource.
        FontRequest fontRequest = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", fontQuery, R.array.com_google_android_gms_fonts_certs);
        FontsContractCompat.requestFont(this, fontRequest, new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRequestFailed(int reason) {
                // The numeric failure reason is placed into the error string shown to the user.
                MessageUtil.show(activityRef, getResources().getString(R.string.text_cannot_download_font, reason));
            }

            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                currentTypeface = typeface;

                if (topStickerView.getCurrentSticker() instanceof TextSticker) {
                    lastTextSticker = (TextSticker) topStickerView.getCurrentSticker();
                    lastTextSticker.setTypeface(currentTypeface);
                    topStickerView.replace(lastTextSticker);
                    topStickerView.invalidate();
                }

            }
        }, getFontHandler());
    }

    /**
     * Advances the shared AppConfig.frameIndex and copies the new frame's id, name and path into
     * AppConfig, so both the cache check and the analytics read the new frame. With three frames,
     * moving from index 1 to 2 hides Next.
     */
    private void showNextFrame(View view) {
        if (SelectFrameActivity.frames != null) {
            if (SelectFrameActivity.frames.size() - 1 > AppConfig.frameIndex) {
                AppConfig.frameIndex++;
                if (AppConfig.frameIndex == (SelectFrameActivity.frames.size() - 1)) {
                    nextFrameButton.setVisibility(View.GONE);
                }

                FrameInfo currentFrame = SelectFrameActivity.frames.get(AppConfig.frameIndex);
                if (currentFrame != null) {
                    AppConfig.frameId = String.valueOf(currentFrame.getFrameId());
                    AppConfig.frameFileName = currentFrame.getFrameName();
                    AppConfig.frameUrl = currentFrame.getFramePath();
                    loadFrameImage(previewImage);
                }
                prevFrameButton.setVisibility(View.VISIBLE);
            } else {
                nextFrameButton.setVisibility(View.GONE);
            }
        } else {
            nextFrameButton.setVisibility(View.GONE);
        }
    }

    /**
     * The mirror of showNextFrame: it steps the index down, reloads the frame, and hides Previous
     * once index 0 is reached, as when moving from 1 to 0.
     */
    private void showPreviousFrame(View view) {
        if (SelectFrameActivity.frames != null) {
            if (AppConfig.frameIndex > 0) {
                AppConfig.frameIndex--;
                if (AppConfig.frameIndex == 0) {
                    prevFrameButton.setVisibility(View.GONE);
                }

                FrameInfo currentFrame = SelectFrameActivity.frames.get(AppConfig.frameIndex);
                if (currentFrame != null) {
                    AppConfig.frameId = String.valueOf(currentFrame.getFrameId());
                    AppConfig.frameFileName = currentFrame.getFrameName();
                    AppConfig.frameUrl = currentFrame.getFramePath();
                    loadFrameImage(previewImage);
                }
                nextFrameButton.setVisibility(View.VISIBLE);
            } else {
                prevFrameButton.setVisibility(View.GONE);
            }
        } else {
            prevFrameButton.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks build the same centered text sticker on the top view. Only the success path
     * sets the downloaded typeface. Both paths then apply AppConfig.customFont when it is set,
     * or AppConfig.defaultFont otherwise.
     */
    private void addTextSticker() {
        // fontName was set from fontNames in applyTextInput just before this call.
        FontRequest fontRequest = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", fontName, R.array.com_google_android_gms_fonts_certs);

        FontsContractCompat.requestFont(this, fontRequest, new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRequestFailed(int reason) {
                // On failure the sticker is still added, but without a downloaded typeface.
                textSticker = new TextSticker(PhotoBackgroundActivity.this);
                textSticker.setDrawable(ContextCompat.getDrawable(PhotoBackgroundActivity.this.getApplicationContext(), R.drawable.sticker_transparent_background));
                textSticker.setText(overlayText);
                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);

                if (AppConfig.customFont != null) {
                    textSticker.setCustomFont(AppConfig.customFont);
                } else {
                    textSticker.setDefaultFont(AppConfig.defaultFont);
                }

                textSticker.resizeText();
                topStickerView.addSticker(textSticker);
            }

            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                currentTypeface = typeface;

                textSticker = new TextSticker(PhotoBackgroundActivity.this);
                textSticker.setDrawable(ContextCompat.getDrawable(PhotoBackgroundActivity.this.getApplicationContext(), R.drawable.sticker_transparent_background));
                textSticker.setText(overlayText);
                textSticker.setTypeface(currentTypeface);
                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);

                if (AppConfig.customFont != null) {
                    textSticker.setCustomFont(AppConfig.customFont);
                } else {
                    textSticker.setDefaultFont(AppConfig.defaultFont);
                }

                textSticker.resizeText();
                topStickerView.addSticker(textSticker);
            }
        }, getFontHandler());
    }

    /**
     * Permission request code 2 belongs to a separate namespace from activity request code 2,
     * which is used for the gallery; only onRequestPermissionsResult reads this one.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},
                2);
    }

    /**
     * The path used below Q. It compresses the bitmap to JPEG at quality 100 in memory, then
     * writes it under the app-name folder in external storage. It asks the media scanner about the
     * file and sends a scan broadcast, then opens the share screen with the full path and choice
     * 1.
     */
    private void saveBitmapToFile(Bitmap bitmap, String fileName) {
        try {
            String root = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/";
            String imagePath = root + fileName;
            Intent intent;

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            tempFile = new File(imagePath);
            scanMediaFile(tempFile);
            tempFile.getParentFile().mkdirs();
            // The parent folders are created first so createNewFile and the stream below can open
            // the file.
            tempFile.createNewFile();

            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(bytes.toByteArray());
            }

            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(tempFile));
            sendBroadcast(intent);
            Intent i = new Intent(getApplicationContext(), PhotoShareActivity.class);
            i.putExtra("filename", imagePath);
            i.putExtra("choice", 1);
            // This follows the same ad rule as the Q branch in saveAndShare.
            if (proChecker.isPro() && Global.adConfig != null) {
                shareReady = true;
                startActivityWithAd(i, 0, false);
            } else {
                startActivity(i);
                shareReady = true;
            }

        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Null checks let this run even when initEditorScreen stopped partway. Locking stops sticker
     * editing until a touch unlocks the view, and the seek bar is shown again in place of the
     * panel.
     */
    private void hideEditControls() {

        if (editPanel != null) {
            editPanel.setVisibility(View.GONE);
        }
        if (topStickerView != null) {
            topStickerView.setLocked(true);
        }
        if (bottomStickerView != null) {
            bottomStickerView.setLocked(true);
        }
        if (editPanel != null) {
            editPanel.setVisibility(View.GONE);
        }
        if (alphaSeekBar != null) {
            alphaSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The crop is saved as lossless PNG. The method is static and public, so it needs no activity
     * state and can be applied to any UCrop builder.
     */
    public static UCrop applyCropOptions(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        options.setCropFrameColor(Color.WHITE);
        options.setToolbarWidgetColor(Color.WHITE);
        options.setActiveWidgetColor(Color.parseColor("#006064"));
        options.setStatusBarColor(Color.parseColor("#006064"));
        options.setToolbarColor(Color.parseColor("#006064"));

        return uCrop.withOptions(options);
    }

    /**
     * Shown when isPro is false. Its two buttons reuse onRetryClicked and the normal back
     * handling.
     */
    private void initFallbackLayout(){
        setContentView(R.layout.activity_fallback);
        findViewById(R.id.btnBuyPro).setOnClickListener(this::onRetryClicked);
        findViewById(R.id.btnClose).setOnClickListener(this::onCloseClicked);
    }

    /**
     * Both option buttons share one slide-up animation. Each click handler receives the dialog so
     * it can dismiss the dialog before going on.
     */
    private void showOptionsDialog() {
        View dialogview = LayoutInflater.from(appContext).inflate(R.layout.activity_option_dialog, null);
        Animation animationUp = AnimationUtils.loadAnimation(appContext, R.anim.slide_up);

        LinearLayout photoBtn = dialogview.findViewById(R.id.photo_btn);
        LinearLayout galleryBtn = dialogview.findViewById(R.id.gallery_btn);

        photoBtn.setAnimation(animationUp);
        galleryBtn.setAnimation(animationUp);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(appContext);
        builder.setView(dialogview);
        AlertDialog alertDialogOpt = builder.create();
        alertDialogOpt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogview.findViewById(R.id.photo_btn).setOnClickListener(view -> onCameraOptionClicked(alertDialogOpt, view));
        dialogview.findViewById(R.id.gallery_btn).setOnClickListener(view -> onGalleryOptionClicked(alertDialogOpt, view));
        alertDialogOpt.show();
    }

    /**
     * The completion callback is empty, so nothing waits on or reacts to the scan.
     */
    private void scanMediaFile(File photo) {
        MediaScannerConnection.scanFile(this, new String[]{photo.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    /**
     * The field starts with the previous overlayText. OK adds a new sticker through
     * applyTextInput, Cancel just closes the dialog, and exceptions are only printed.
     */
    private void showTextInputDialog()
    {
        try {
            MaterialAlertDialogBuilder builder =
                    new MaterialAlertDialogBuilder(appContext, R.style.AppTheme_AlertDialog)
                            .setTitle(getResources().getString(R.string.edit_text_title))
                            .setCancelable(true);
            final EditText input = new EditText(this);
            /** Specifies the type of text being edited. */
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setText(overlayText);
            builder.setView(input);

            builder.setPositiveButton(getResources().getString(R.string.okay), (dialog, which) -> applyTextInput(input, dialog, which));
            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> cancelDialog(dialog, which));
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Old views are removed, and the previous banner destroyed, first so repeated loads never
     * stack banners in the container.
     */
    public void loadAdaptiveBanner(LinearLayout contentLL) {

        contentLL.removeAllViews();
        if (bannerAdView != null)
            bannerAdView.destroy();

        // appContext is this activity, which onCreate assigned, so the banner is created with an
        // activity context.
        bannerAdView = new AdView(appContext);
        AdSize adSize = getAdaptiveBannerSize();
        bannerAdView.setAdSize(adSize);
        bannerAdView.setAdUnitId(bannerAdId);

        contentLL.addView(bannerAdView);
        // Each call builds a fresh request. The listener is attached after loadAd and reacts only
        // to this AdView.
        AdRequest adBannerRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adBannerRequest);

        bannerAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                int errorCode = adError.getCode();
                // Code 3 is the Mobile Ads no-fill code. Only no-fill falls back to the standard
                // banner. Other errors restart the adaptive path through
                // loadAdaptiveBannerIfAllowed while adRetryCount stays under the retry limit.
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    retryBannerAd(contentLL);
                } else if (Global.adConfig != null && adRetryCount++ < Global.adConfig.getMaxAdFailures()) {
                    loadAdaptiveBannerIfAllowed(contentLL);
                }
                super.onAdFailedToLoad(adError);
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
     * Checks only the CAMERA runtime permission against the application context.
     */
    public boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * There are three cases. A positive request code launches for result and keeps this screen.
     * finishAfterAd launches and then finishes. Otherwise the method launches and loads a fresh
     * interstitial, because the last one was used up. With nothing pending, it only finishes when
     * finishAfterAd asks for it.
     */
    public void proceedAfterAd() {
        if (pendingIntent != null) {
            if (pendingRequestCode > 0) {
                // Here finishAfterAd is left as it was; only the code and intent are cleared.
                startActivityForResult(pendingIntent, pendingRequestCode);
                pendingIntent = null;
                pendingRequestCode = 0;
            } else if (finishAfterAd) {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                finishAfterAd = false;
                finish();
            } else {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                finishAfterAd = false;
                loadInterstitialIfNeeded();
            }
        } else if (finishAfterAd) {
            finish();
        }
    }

    /**
     * A loaded ad is kept in interstitialAd until shown. Dismissal, a failure to show, or a
     * failure to load clears it and calls proceedAfterAd. At screen start nothing is pending, so a
     * load failure then does nothing.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, interstitialAdId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                proceedAfterAd();
            }
        });
    }

    /**
     * Reads Global.adConfig directly, so callers check it for null first. The unit id is
     * AppFileUtils.resolveAdUnitId applied to the resource string joined with logTag, so changing
     * logTag changes that input.
     */
    public void loadInterstitialIfNeeded() {
        if (Global.adConfig.isInterstitialEnabled()) {
            if (Global.adConfig.isAdsEnabled()) {
                // The resource string joined with logTag is passed to resolveAdUnitId; a blank
                // result turns interstitials off through shouldLoadInterstitial.
                interstitialAdId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.adIdInterstitial) + logTag);

                if (!AppFileUtils.isBlank(interstitialAdId)) {
                    shouldLoadInterstitial = true;
                    loadInterstitialAd();
                } else {
                    shouldLoadInterstitial = false;
                }
            }
        }
    }

    /**
     * Falls back to a fixed-size banner. Once adRetryCount reaches the limit, the count goes back
     * to 0 and nothing loads. Fed by loadStandardBanner with a limit of 3, counts 1 and 2 reload,
     * and 3 resets without loading, so retries stop.
     */
    public void retryBannerAd(LinearLayout contentLL) {
        try {
            if (proChecker.isPro()) {

                // check if load count has reached the ad retry limit
                if (adRetryCount >= Global.adConfig.getMaxAdFailures()) {
                    adRetryCount = 0;
                } else {
                    boolean loadAds = Global.adConfig.isBannerEnabled();
                    if (loadAds && Global.adConfig.isAdsEnabled()) {
                        bannerAdId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.adIdBanner) + logTag);

                        // A blank resolved id hides the whole ad container instead of requesting
                        // an ad with no unit id.
                        if (!AppFileUtils.isBlank(bannerAdId)) {
                            LinearLayout adContainerView = findViewById(R.id.ad_container_view);
                            adContainerView.setVisibility(View.VISIBLE);
                            loadStandardBanner(contentLL);
                        } else {
                            LinearLayout adContainerView = findViewById(R.id.ad_container_view);
                            adContainerView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every branch that cannot show an ad calls proceedAfterAd right away, so the pending launch
     * always continues. When an ad does show, it continues from the ad callbacks after the ad
     * closes.
     */
    public void showInterstitialAd() {
        if (Global.adConfig.isInterstitialEnabled() && Global.adConfig.isAdsEnabled()) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                proceedAfterAd();
            }
        } else {
            proceedAfterAd();
        }
    }

    /**
     * Starts an activity for a given requestCode, showing an interstitial ad
     * first when one is allowed.
     */
    public void startActivityWithAd(Intent i, int requestCode, boolean finish) {
        // The intent and flags are stored before any checks, so every branch below can hand off to
        // proceedAfterAd. Global.adConfig is read without a null check. Both calls in this class
        // pass request code 0 and false, so after the ad a plain startActivity runs.
        try {
            pendingIntent = i;
            pendingRequestCode = requestCode;
            finishAfterAd = finish;

            if (proChecker.isPro()) {
                if (Global.adConfig.isAdsEnabled()) {
                    if (Global.adConfig.isInterstitialEnabled()) {

                        // The delay task is used only when an interstitial id resolved. With no id
                        // the launch proceeds without any dialog.
                        if (shouldLoadInterstitial) {
                            new PhotoBackgroundActivity.DelayedAdTask().execute();
                        } else {
                            proceedAfterAd();
                        }

                    } else {
                        proceedAfterAd();
                    }
                } else {
                    proceedAfterAd();
                }
            } else {
                proceedAfterAd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A raw AsyncTask. It shows a non-cancelable "ad will close shortly" dialog, sleeps one second
     * off the main thread, then dismisses the dialog and calls showInterstitialAd on the main
     * thread. The typed helpers do the work, and the overridden callbacks only delegate to them.
     */
    private class DelayedAdTask extends AsyncTask {
        /**
         * The dialog is built when the task is created, with the activity context held in
         * appContext.
         */
        ProgressDialog progressDialog = new ProgressDialog(PhotoBackgroundActivity.this.appContext);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (progressDialog != null) {
                    progressDialog.setMessage(getResources().getString(R.string.ad_will_close_shortly));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        protected Void sleepOneSecond(Void ... voids) {
            try {
                Thread.sleep(1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        protected void onDelayFinished(Void voids) {
            // onPostExecute calls this helper, so the call to the base onPostExecute still happens
            // once per run.
            super.onPostExecute(voids);
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                showInterstitialAd();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override protected Object doInBackground(Object[] objects) {
            return sleepOneSecond();
        }

        @Override protected void onPostExecute(Object result) {
            onDelayFinished((Void) result);
        }
    }

    /**
     * Sets up the adaptive banner for isPro users when banners and ads are enabled. A blank
     * resolved id hides the container, and exceptions are only printed.
     */
    public void loadAdaptiveBannerIfAllowed(LinearLayout contentLL) {

        try {
            if (proChecker.isPro()) {
                boolean loadAds = Global.adConfig.isBannerEnabled();
                if (loadAds && Global.adConfig.isAdsEnabled()) {
                    bannerAdId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.adIdBanner) + logTag);

                    if (!AppFileUtils.isBlank(bannerAdId)) {
                        LinearLayout adContainerView = findViewById(R.id.ad_container_view);
                        adContainerView.setVisibility(View.VISIBLE);
                        loadAdaptiveBanner(contentLL);
                    } else {
                        LinearLayout adContainerView = findViewById(R.id.ad_container_view);
                        adContainerView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: a cancel or failure shows the image-problem message. Success crops the
        // temp file as a path with choice 0.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    File externalDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
                    // On Q and later the photo went to the DCIM external-files folder chosen in
                    // openCamera, so the path is rebuilt to match before cropping.
                    tempImagePath = externalDir + "/" + tempFileName;
                }

                startCrop(tempImagePath, 0);
            } else {
                MessageUtil.show(activityRef, getResources().getString(R.string.text_problem_image));
            }
        }//IMAGE CAPTURE

        if (requestCode == 2) {
            if (RESULT_OK == resultCode) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Q and later the content URI is kept as a string and passed with
                        // choice 1, so startCrop parses it back. Below Q, the DATA column gives a
                        // file path instead.
                        pickedImageUri = data.getData();
                        pickedImagePath = pickedImageUri.toString();
                    } else {
                        pickedImageUri = data.getData();
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(pickedImageUri, projection, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        pickedImagePath = cursor.getString(columnIndex);
                        cursor.close();
                    }

                    // Any failure here, including a null data intent or cursor, is only printed,
                    // and no crop starts.
                    startCrop(pickedImagePath, 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }//PICK IMAGE

        // The cropped photo goes onto the bottom sticker view and pack stickers onto the top one.
        // Only a failure to open or close the stream is caught in this block.
        if (resultCode == RESULT_OK && requestCode == 4) {
            // UCrop.getOutput returns the CropImage.png URI that startCrop set as the destination.
            final Uri croppedUri = UCrop.getOutput(data);
            try {
                // load the cropped image into a drawable
                Drawable croppedDrawable;
                try (InputStream inputStream = getContentResolver().openInputStream(croppedUri)) {
                    croppedDrawable = Drawable.createFromStream(inputStream, croppedUri.toString());
                }
                if (croppedDrawable != null) {
                    DrawableSticker sticker = new DrawableSticker(croppedDrawable);
                    bottomStickerView.addSticker(sticker);
                }

            } catch (IOException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

        // The picked sticker arrives as a file path in the "imgPath" extra.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            try {
                String stickerPath = data.getStringExtra("imgPath");
                if (stickerPath != null) {
                    // The sticker is decoded straight from the returned file path, and any failure
                    // is printed and recorded.
                    DrawableSticker sticker = new DrawableSticker(Drawable.createFromPath(stickerPath));
                    topStickerView.addSticker(sticker);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

        // The base class runs after all four handlers, whichever request code arrived.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Before a save, back shows a dialog. The positive button leaves with RESULT_OK, and the
        // "no" button runs onSaveConfirmed, which saves for isPro users. After a save, back
        // behaves normally.
        if (!shareReady) {
            new MaterialAlertDialogBuilder(appContext, R.style.AppTheme_AlertDialog)
                    .setTitle(getResources().getString(R.string.exit_title))
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.okay), (dialog, which) -> onExitConfirmed(dialog, which))
                    .setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> onSaveConfirmed(dialog, which))
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The fields are set before either layout, because both paths and their click handlers use
     * them. The leading dot makes hiddenDirPath a hidden folder; for example, cropDir /x with
     * packageName p gives /x/.p.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Reset here so every new instance needs a save before back leaves without the dialog.
            shareReady = false;
            appContext = this;
            activityRef = this;
            imageUtils = new AppFileUtils();
            hiddenDirPath = Global.cropDir + "/." + AppConfig.packageName;
            proChecker = new AdHelper(this);
            analytics = FirebaseAnalytics.getInstance(appContext);

            // The layout choice is made once per creation; onRetryClicked can later switch to the
            // editor.
            if (proChecker.isPro()) {
                initEditorScreen();
            } else {
                initFallbackLayout();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Lifecycle calls reach only the banner currently held in bannerAdView. The font thread is
     * quit, and the static font list, adapter and text sticker let go of this screen.
     */
    @Override public void onDestroy() {
        // Destroying the banner and quitting the font looper come before super.onDestroy;
        // quitSafely lets any font work already queued finish first.
        if (bannerAdView != null)
            bannerAdView.destroy();
        if (fontHandler != null)
            fontHandler.getLooper().quitSafely();
        fontRecyclerView = null;
        fontAdapter = null;
        lastTextSticker = null;
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The font is changed only when a text sticker is selected, so AppConfig.fontIndex
            // stays as it was otherwise.
            if (position >= 0) {
                if (topStickerView.getCurrentSticker() instanceof TextSticker) {
                    AppConfig.fontIndex = position;
                    loadTypeface(fontNames[position]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pauses only the banner currently held; earlier banners were destroyed when replaced.
        if (bannerAdView != null)
            bannerAdView.pause();
        super.onPause();
    }

    @Override public void onRequestPermissionsResult(int requestCode,
                                                     String permissions[], int[] grantResults) {
        // Only permission request code 2, the camera request, is handled. Denial or an empty
        // result does nothing.
        if (requestCode != 2) {
            return;
        }
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void onResume() {
        // The banner resumes before the base onResume, the reverse of the order in onPause.
        if (bannerAdView != null)
            bannerAdView.resume();
        super.onResume();
    }

    @Override
    public void onFontClick(int pos) {
        AppConfig.fontIndex = pos;
        loadTypeface(fontNames[pos]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Loads a standard-size banner ad into the given container.
     */
    public void loadStandardBanner(LinearLayout contentLL) {

        // As in loadAdaptiveBanner, old views and the previous banner go first so that only one
        // AdView is held and shown.
        contentLL.removeAllViews();
        if (bannerAdView != null)
            bannerAdView.destroy();

        bannerAdView = new AdView(this);
        // AdSize.BANNER is the fixed 320x50 dp size, used here in place of the adaptive width.
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(bannerAdId);
        contentLL.addView(bannerAdView);
        AdRequest adBannerRequest = new AdRequest.Builder().build();

        bannerAdView.loadAd(adBannerRequest);
        bannerAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // stop once the load count is greater than the ad retry limit
                AdConfig adConfig = Global.adConfig;
                // Once the count is above the limit, no further retry is made and the base
                // callback is skipped.
                if (adConfig != null && adRetryCount > adConfig.getMaxAdFailures()) {
                    return;
                }
                // The count is raised before retryBannerAd runs, so retryBannerAd sees the new
                // value and can apply its reset at the limit. When Global.adConfig is null this
                // guard is skipped.
                adRetryCount++;
                retryBannerAd(contentLL);

                super.onAdFailedToLoad(adError);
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
}
