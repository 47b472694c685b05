/*
 * Runs a photo-frame editor in which a frame image sits over two sticker layers. photoView holds
 * photos taken with the camera or picked from the gallery. stickerView holds text stickers and
 * stickers returned from a sticker-pack screen. Actions come from the bottom navigation; camera,
 * gallery and sticker picks return through onActivityResult with request codes 1, 2 and 8. Fonts
 * are fetched from the Google Fonts provider on a handler thread, and frame navigation reads and
 * writes the static state in AppConfig and SelectFrameActivity.frames. Saving captures the canvas
 * to a bitmap, stores it and opens PhotoShareActivity, either directly or after an interstitial
 * ad; the pending navigation waits in pendingIntent, pendingRequestCode and pendingFinish until
 * proceedAfterAd runs.
 */
package com.fenveno.lovebirdsinstadp;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import core.AppFileUtils;
import core.FrameInfo;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipIconEvent;
import com.xiaopo.flying.sticker.TextSticker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import styleables.AppConfig;

import app.gallery.FontPickerAdapter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import util.AdHelper;
import util.MessageUtil;

/**
 * Implementing OnFontClickListener routes taps in the font list to onFontClick. Implementing
 * OnItemSelectedListener lets onItemSelected apply a font by position, but only while a text
 * sticker is the current sticker.
 */
public class PhotoFramesActivity extends Activity implements
    FontPickerAdapter.OnFontClickListener, AdapterView.OnItemSelectedListener {

    // Instance fields and state
    AppFileUtils appFileUtils = null;
    /**
     * Used only by saveFrame, which logs a "save_frame" event carrying the current frame's name,
     * id and pack title.
     */
    private FirebaseAnalytics analytics;
    /**
     * Top sticker layer for text stickers and sticker-pack images; every font change acts on its
     * current sticker.
     */
    private StickerView stickerView;
    /**
     * Layer for camera and gallery photos; initViews gives it delete, zoom and flip icons.
     */
    private StickerView photoView;

    /**
     * Created lazily by getFontHandler on a dedicated thread and reused for every font request;
     * onDestroy quits its looper.
     */
    private Handler fontHandler = null;
    /**
     * Appended to the ad-unit resource strings before resolveAdUnitId, so the banner and
     * interstitial ids are resolved per screen.
     */
    String tag = "PhotoFramesActivity";
    /**
     * Cache folder for downloaded frame images, keyed by AppConfig.frameFileName; built once in
     * onCreate.
     */
    String frameFolderPath;
    /**
     * Filled from R.array.google_fonts in initViews; indexed both by AppConfig.selectedFontIndex
     * and by adapter positions, so all of them share one ordering.
     */
    String[] fontNames;
    /**
     * Both hostActivity and context are set to this activity in onCreate; dialogs, messages and
     * image loading take them in place of this.
     */
    Activity hostActivity;
    Context context;
    /**
     * File the camera app writes into. openCamera recreates it each time and deletes any earlier
     * capture with the same name.
     */
    public File captureFile = null;
    /**
     * A fixed name means every capture overwrites the previous temporary file instead of adding
     * new ones.
     */
    String captureFileName = "temp.jpg";
    /**
     * Static path read back by onActivityResult. openCamera sets it under Global.appDataDir; on
     * Android Q and later it is rebuilt from the DCIM app-files folder when the camera returns.
     */
    public static String capturePath;
    /**
     * FileProvider content URI handed to the camera as EXTRA_OUTPUT.
     */
    public Uri captureUri;
    /**
     * Result of the gallery pick. On Android Q and later, pickedPath holds the URI string itself;
     * on older versions it holds the file path read from the MediaStore DATA column.
     */
    public Uri pickedUri;
    String pickedPath;

    /**
     * The JPEG that saveBitmapToGallery writes on versions before Android Q.
     */
    File outputFile;
    AdHelper adHelper;
    /**
     * The current banner. Each load replaces it, destroying the previous one, and it is paused,
     * resumed and destroyed with the activity.
     */
    private AdView adView = null;
    /**
     * Set when an interstitial finishes loading and cleared after it is dismissed or fails. While
     * it is null, showInterstitialAd moves straight to proceedAfterAd.
     */
    private InterstitialAd interstitialAd = null;
    /**
     * Resolved ad unit ids; a blank banner id hides the ad area, and a blank interstitial id
     * clears shouldShowInterstitial.
     */
    String bannerAdUnitId, interstitialAdUnitId;

    // UI components - background layers and controls
    AppCompatImageView frameImageView;
    /**
     * optionsPanel holds the font list that the style action toggles; nextButton and
     * previousButton step through SelectFrameActivity.frames.
     */
    LinearLayout optionsPanel, nextButton, previousButton;
    /**
     * The same fixed-size square layout that initViews sizes; saveFrame captures this view, so the
     * saved image contains the frame and both sticker layers.
     */
    ViewGroup canvasContainer;

    // Toggle flag for discard-confirmation suppression
    private boolean skipBackConfirm = false;

    // Sticker selection state

    private TextSticker textSticker;
    /**
     * Static; refreshed from stickerView whenever the style action runs or a requested typeface
     * arrives, and then restyled in place.
     */
    private static TextSticker selectedSticker;

    // Font picker and text sticker state

    private static RecyclerView.Adapter fontAdapter;
    /**
     * Static horizontal list of font previews, scrolled to the last chosen font when the views are
     * built.
     */
    private static RecyclerView fontRecyclerView;
    /**
     * Last text the user entered. It pre-fills the text dialog and falls back to R.string.str_text
     * when the input is blank.
     */
    String overlayText;
    /**
     * Font name for the next text sticker, taken from fontNames at AppConfig.selectedFontIndex
     * when the text is confirmed.
     */
    String fontName;
    /**
     * Last typeface returned by the font provider, from either applyFont or addTextSticker.
     */
    public Typeface selectedTypeface;

    /**
     * Negative button of the text dialog: it closes the dialog without adding a sticker or
     * changing overlayText.
     */
    private static void onTextCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Positive button of the text dialog. Input that is empty after trimming, such as "   ", is
     * replaced by R.string.str_text. The sticker does not appear here: addTextSticker only
     * requests the font, and the sticker is added in its callback. Exceptions are printed and the
     * dialog simply closes.
     */
    private void onTextEntered(EditText inputField, DialogInterface dialog, int which) {
        try {
            overlayText = inputField.getText().toString();

            if (overlayText.trim().equalsIgnoreCase("")) {
                overlayText = getResources().getString(R.string.str_text);
            }
            // The index was last set by onFontClick or onItemSelected, so a new text sticker uses
            // the font most recently chosen in the panel.
            fontName = fontNames[AppConfig.selectedFontIndex];
            addTextSticker();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up shared fields, then builds the editor only when online. Any exception is printed and
     * sent to Crashlytics instead of crashing the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            skipBackConfirm = false;
            context = this;
            hostActivity = this;

            appFileUtils = new AppFileUtils();
            // The folder name starts with a dot followed by the package name, for example
            // "<frameDir>/.<packageName>".
            frameFolderPath = Global.frameDir + "/." + AppConfig.packageName;

            // AdHelper supplies the isOnline checks used for setup, saving and every ad decision.
            adHelper = new AdHelper(this);
            // Firebase analytics
            analytics = FirebaseAnalytics.getInstance(context);
            //initialize all views
            if (adHelper.isOnline()) {
                // Without a network, the offline screen is shown. Its retry button runs
                // initViews again.
                initViews();
            } else {
                // Replaces the whole layout, so none of the editor's view fields are assigned
                // until a retry calls initViews.
                showNoInternet();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Handler for the bottom navigation. It returns true for the five handled ids, which marks the
     * item as selected, and false for any other id.
     */
    private boolean onMenuItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        if (itemId == R.id.action_text) {
            showTextDialog();
            return true;

        } else if (itemId == R.id.action_add) {
            showAddOptions();
            return true;

        } else if (itemId == R.id.action_style) {
            // The style action is a toggle. A visible panel is hidden; otherwise the panel opens
            // only when the current sticker is a TextSticker, which is also remembered in
            // selectedSticker. With no text sticker current, a message is shown instead.
            if (optionsPanel != null && optionsPanel.getVisibility()
                == View.VISIBLE) {
                optionsPanel.setVisibility(View.GONE);
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                selectedSticker =
                    (TextSticker) stickerView.getCurrentSticker();
                if (optionsPanel != null) {
                    optionsPanel.setVisibility(View.VISIBLE);
                }
            } else {
                MessageUtil.show(hostActivity,
                    getResources().getString(
                        R.string.str_text_is_not_selected));
            }
            return true;

        } else if (itemId == R.id.action_save) {
            try {
                // Saving from the menu requires a network; offline, only a message appears. The
                // save option in the back dialog calls saveFrame without this check.
                if (adHelper.isOnline()) {
                    saveFrame();
                } else {
                    MessageUtil.show(hostActivity,
                        getResources().getString(
                            R.string.str_check_internet));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;

        } else if (itemId == R.id.action_sticker) {
            try {
                // Cleared so that pressing back after returning from the sticker pack asks for
                // confirmation again.
                skipBackConfirm = false;
                // Request code 8 is matched in onActivityResult, where the returned "imgPath"
                // extra becomes a sticker on stickerView.
                startActivityForResult(new Intent(getApplicationContext(),
                    SelectStickerPackActivity.class), 8);
                overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
        return false;

    }

    /**
     * Moves forward one frame. Example: with 5 frames and frameIndex 3, the index becomes 4, which
     * equals size minus 1, so the next button hides, frame 4 loads and the previous button shows.
     * At the last frame, or with no list, the method only hides the next button.
     */
    private void onNextFrame(View view) {
        if (SelectFrameActivity.frames == null ||
            SelectFrameActivity.frames.size() - 1 <= AppConfig.frameIndex) {
            nextButton.setVisibility(View.GONE);
            return;
        }
        // AppConfig.frameIndex is static, so the new position is also seen by SelectFrameActivity
        // and by a later initViews.
        AppConfig.frameIndex += 1;
        if (SelectFrameActivity.frames.size() - 1
            == AppConfig.frameIndex) {
            nextButton.setVisibility(View.GONE);
        }

        // The frame's id, name and URL are copied into AppConfig because loadFrameImage and the
        // save analytics read those globals, not the FrameInfo.
        FrameInfo frameInfo =
            SelectFrameActivity.frames.get(AppConfig.frameIndex);
        if (frameInfo != null) {
            AppConfig.frameId = String.valueOf(frameInfo.getFrameId());
            AppConfig.frameFileName = frameInfo.getFrameName();
            AppConfig.frameUrl = frameInfo.getFramePath();
            loadFrameImage(frameImageView);
        }
        previousButton.setVisibility(View.VISIBLE);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Mirror of onNextFrame. Example: at frameIndex 1 the index becomes 0, the previous button
     * hides, frame 0 loads and the next button shows.
     */
    private void onPreviousFrame(View view) {
        if (SelectFrameActivity.frames == null ||
            AppConfig.frameIndex <= 0) {
            previousButton.setVisibility(View.GONE);
            return;
        }
        AppConfig.frameIndex -= 1;
        if (AppConfig.frameIndex == 0) {
            previousButton.setVisibility(View.GONE);
        }

        FrameInfo frameInfo =
            SelectFrameActivity.frames.get(AppConfig.frameIndex);
        if (frameInfo != null) {
            AppConfig.frameId = String.valueOf(frameInfo.getFrameId());
            AppConfig.frameFileName = frameInfo.getFrameName();
            AppConfig.frameUrl = frameInfo.getFramePath();
            loadFrameImage(frameImageView);
        }
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Save option in the exit dialog. Once saved, the share path sets skipBackConfirm, so the next
     * back press leaves without the dialog.
     */
    private void onSaveConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        hideStickerControls();
        saveFrame();
    }

    /**
     * Leaves without saving and returns RESULT_OK with an empty intent to the caller.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * After a save, skipBackConfirm is true and back leaves directly. Otherwise a dialog offers OK
     * to exit or Save, which runs saveFrame. The toolbar navigation and the offline close button
     * both come through here.
     */
    @Override
    public void onBackPressed() {
        if (skipBackConfirm) {
            super.onBackPressed();
        } else {
            new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
                .setTitle(
                    getResources().getString(R.string.exit_message))
                .setCancelable(true)
                .setPositiveButton(
                    getResources().getString(R.string.menu_ok),
                    (dialog, which) -> onExitConfirmed(dialog, which))
                .setNegativeButton(getResources().getString(
                    R.string.str_save), (dialog, which) -> onSaveConfirmed(dialog, which))
                .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 here belongs to the camera permission request. It is a separate channel from the
        // gallery pick, which also uses 2 in onActivityResult. If the user denies, nothing
        // happens.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
        }
    }

    /**
     * Checked each time the camera option is chosen, so a permission revoked later is asked for
     * again.
     */
    public boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        // The request code 2 must match the case in onRequestPermissionsResult, which then opens
        // the camera.
        ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.CAMERA}, 2);
    }

    /**
     * When still offline, the tap does nothing and the offline screen stays.
     */
    private void onRetryClicked(View view) {
        if (adHelper.isOnline()) {
            initViews();
        }
    }

    /**
     * Called before capturing. Locking both sticker views stops editing and keeps the selection
     * controls out of the captured image. The touch listeners set in initViews unlock each view
     * again on the next touch.
     */
    private void hideStickerControls() {
        if (optionsPanel != null) {
            optionsPanel.setVisibility(View.GONE);
        }

        if (stickerView != null) {
            stickerView.setLocked(true);
        }
        if (photoView != null) {
            photoView.setLocked(true);
        }
    }

    /**
     * Builds the editor. It can run more than once, from onCreate and from the offline retry,
     * because it calls setContentView again and reassigns every view field. Exceptions are printed
     * and reported to Crashlytics.
     */
    private void initViews() {
        try {
            setContentView(R.layout.activity_photo_frames);
            AppFileUtils.init();
            RelativeLayout canvasLayout =
                findViewById(R.id.flPhotoContainer);
            // The canvas is a square of AppConfig.frameSize pixels on each side, which also sets
            // the size of the saved image.
            canvasLayout.getLayoutParams().height = AppConfig.frameSize;
            canvasLayout.getLayoutParams().width = AppConfig.frameSize;
            canvasLayout.requestLayout();
            MaterialToolbar toolbar =
                findViewById(R.id.topAppBarFrame);
            // Going through onBackPressed means the toolbar arrow shows the same exit or save
            // dialog as the system back button.
            toolbar.setNavigationOnClickListener(this::onBackClicked);
            toolbar.setTitle(getResources().getString(
                R.string.app_name));
            toolbar.setSubtitle(getResources().getString(
                R.string.eraser_desc));

            LinearLayout adContainer =
                findViewById(R.id.adContainer);
            // When Global.adConfig is null, no ads load and the banner area is hidden. The other
            // ad methods dereference it without a check, so they must only be reached when
            // it is set.
            if (Global.adConfig != null) {
                tryLoadAdaptiveBanner(adContainer);
                maybeLoadInterstitial();
            } else {
                findViewById(R.id.bnAdView).setVisibility(View.GONE);
            }
            stickerView =
                findViewById(R.id.sticker_view);
            photoView =
                findViewById(R.id.photo_view);
            // Transparent background so the frame image and the other layer show through.
            stickerView.setBackgroundColor(Color.TRANSPARENT);
            stickerView.setLocked(false);
            stickerView.setConstrained(true);
            // Returning false lets the sticker library still handle the touch; unlocking here
            // undoes hideStickerControls.
            stickerView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        stickerView.setLocked(false);
                        return false;
                    }
                });
            BitmapStickerIcon deleteIcon =
                new BitmapStickerIcon(
                    ContextCompat.getDrawable(this,
                        R.drawable.sticker_ic_close_white), 0);
            deleteIcon.setIconEvent(new DeleteIconEvent());

            BitmapStickerIcon scaleIcon =
                new BitmapStickerIcon(
                    ContextCompat.getDrawable(this,
                        R.drawable.sticker_ic_scale_white), 3);
            scaleIcon.setIconEvent(new ZoomIconEvent());

            BitmapStickerIcon flipIcon =
                new BitmapStickerIcon(
                    ContextCompat.getDrawable(this,
                        R.drawable.sticker_ic_flip_white), 1);
            flipIcon.setIconEvent(new FlipIconEvent());
            // Only photoView gets these three icons; stickerView keeps the library's default
            // icons.
            photoView.setIcons(Arrays.asList(deleteIcon,
                scaleIcon, flipIcon));
            photoView.setBackgroundColor(Color.TRANSPARENT);
            photoView.setLocked(false);
            photoView.setConstrained(true);
            photoView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        photoView.setLocked(false);
                        return false;
                    }
                });

            canvasContainer =
                findViewById(R.id.flPhotoContainer);
            frameImageView =
                findViewById(R.id.ivFrame);

            optionsPanel =
                findViewById(R.id.stickerPanel);
            nextButton =
                findViewById(R.id.frameRight);
            previousButton =
                findViewById(R.id.frameLeft);

            optionsPanel.setVisibility(View.GONE);
            // No frames hides both arrows. Otherwise an index at the last frame hides next, and
            // index 0 hides previous. Example: with 5 frames and frameIndex 4, only the previous
            // arrow remains.
            if (SelectFrameActivity.frames == null ||
                SelectFrameActivity.frames.size() - 1 < 0) {
                previousButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            } else if ((SelectFrameActivity.frames.size()
                - 1)
                == AppConfig.frameIndex) {
                nextButton.setVisibility(View.GONE);
            } else if (AppConfig.frameIndex == 0) {
                previousButton.setVisibility(View.GONE);
            }
            nextButton.setOnClickListener(this::onNextFrame);
            previousButton.setOnClickListener(this::onPreviousFrame);
            // Must be loaded before the adapter is built and before onFontClick or onTextEntered
            // index into it.
            fontNames = getResources().getStringArray(R.array.google_fonts);
            fontRecyclerView =
                findViewById(R.id.rvFonts);
            fontRecyclerView.setHasFixedSize(true);

            fontRecyclerView.setItemAnimator(new DefaultItemAnimator());

            LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL,
                    false);
            fontRecyclerView.setLayoutManager(layoutManager);
            // Font preview size in pixels, truncated: for example, a frameSize of 1040 gives 1040
            // / 5.2 = 200.
            int size = (int) (AppConfig.frameSize / 5.2);
            fontAdapter =
                new FontPickerAdapter(fontNames, context, size, 0,
                    this::onFontClick);
            fontRecyclerView.setAdapter(fontAdapter);
            // Shows the previously chosen font, because AppConfig.selectedFontIndex outlives this
            // activity.
            fontRecyclerView.scrollToPosition(
                AppConfig.selectedFontIndex);

            // A cached frame of at least 1 KB is shown from disk. A missing file, or one under 1
            // KB, goes through loadFrameImage, which loads the remote copy and downloads it again.
            // Example: an 800-byte file gives 800 / 1024 = 0 KB and counts as missing.
            if (AppConfig.frameFileName != null) {
                File image = new File(frameFolderPath,
                    AppConfig.frameFileName);

                if (!image.exists()) {
                    loadFrameImage(frameImageView);
                } else {
                    long sizeKb =
                        Integer.parseInt(String.valueOf(image.length() / 1024));
                    if (sizeKb == 0) {
                        loadFrameImage(frameImageView);
                    } else {
                        String imagePath =
                            frameFolderPath + "/" + AppConfig.frameFileName;
                        AppFileUtils.loadImage(context,
                            AppFileUtils.TYPE_FULL, frameImageView, imagePath);
                    }
                }
            }

            BottomNavigationView navBar =
                findViewById(R.id.bottom_navigation_menu);
            // Registered last, so menu actions can only arrive once the sticker views and the
            // panel are assigned.
            navBar.setOnItemSelectedListener(this::onMenuItemSelected);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Logs analytics, locks the sticker views, captures the canvas and stores it. On Android Q and
     * later it saves through AppFileUtils and opens the share screen here; below Q,
     * saveBitmapToGallery writes the file and opens the share screen itself. A failure in
     * analytics does not stop the save.
     */
    private void saveFrame() {
        try {
            Bundle params = new Bundle();
            params.putString("frm_name", "N_" + AppConfig.frameFileName);
            params.putString("frm_id", "I_" + AppConfig.frameId);
            params.putString("pkg_title", "PT " + AppConfig.packTitle);
            params.putString("type", "FRAME");
            analytics.logEvent("save_frame", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideStickerControls();
        // Names follow the pattern yyyyMMdd_HHmmss plus "_FFS.jpg", so saves in different seconds
        // get different names.
        String ts =
            new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String imgPath = ts + "_FFS.jpg";
        // The capture comes after hideStickerControls so that locked views draw without selection
        // controls.
        Bitmap bitmap = MessageUtil.captureView(canvasContainer);
        //save captured photo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppFileUtils.saveToGallery(context,
                hostActivity, bitmap, imgPath);
            Intent shareIntent =
                new Intent(getApplicationContext(), PhotoShareActivity.class);
            // On this path the share screen receives only the file name; below Q it receives the
            // full path. Choice 1 is passed on both paths.
            shareIntent.putExtra("filename", imgPath);
            shareIntent.putExtra("choice", 1);
            // startShareWithAd is only entered when Global.adConfig is non-null, because
            // showInterstitialAd and startShareWithAd read it directly.
            if (adHelper.isOnline() && Global.adConfig != null) {
                // Setting the flag lets the user back out of the editor without the dialog once
                // the image has been saved.
                skipBackConfirm = true;
                startShareWithAd(shareIntent, 0, false);
            } else {
                startActivity(shareIntent);
                skipBackConfirm = true;
            }
        } else {
            saveBitmapToGallery(bitmap, imgPath);
        }
    }

    /**
     * The retry button rebuilds the editor only when a connection is back; close goes through
     * onBackPressed.
     */
    private void showNoInternet() {
        setContentView(R.layout.activity_no_internet);
        findViewById(R.id.tvRetry).setOnClickListener(this::onRetryClicked);
        findViewById(R.id.ivClose).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    /**
     * Offers camera or gallery as the source of a photo sticker. Both options share one zoom-in
     * animation, and each closes the dialog before acting.
     */
    private void showAddOptions() {
        @SuppressLint("InflateParams")
        View addOptionsView =
            LayoutInflater.from(context).inflate(R.layout.frag_add_options,
                null);
        Animation zoomIn =
            AnimationUtils.loadAnimation(context,
                R.anim.caricature_set_zoom_in);
        LinearLayout cameraContainer = addOptionsView.findViewById(R.id.llCamera);
        LinearLayout galleryContainer = addOptionsView.findViewById(R.id.llGallery);
        cameraContainer.setAnimation(zoomIn);
        galleryContainer.setAnimation(zoomIn);

        MaterialAlertDialogBuilder addOptionsDialogBuilder =
            new MaterialAlertDialogBuilder(context);
        addOptionsDialogBuilder.setView(addOptionsView);
        AlertDialog addOptionsDialog =
            addOptionsDialogBuilder.create();
        // The window animation is set on the created dialog before show, so it also applies to the
        // opening transition.
        addOptionsDialog.getWindow().getAttributes().windowAnimations =
            R.style.DialogAnimation;

        addOptionsView.findViewById(R.id.llCamera).setOnClickListener(v -> onCameraChosen(
            addOptionsDialog, v));
        addOptionsView.findViewById(R.id.llGallery).setOnClickListener(v -> onGalleryChosen(
            addOptionsDialog, v));
        addOptionsDialog.show();
    }

    /**
     * With permission the camera opens at once; otherwise the permission request continues in
     * onRequestPermissionsResult.
     */
    private void onCameraChosen(AlertDialog dialog, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (hasCameraPermission()) {
            openCamera();
        } else {
            requestCameraPermission();
        }

    }

    /**
     * Opens a MediaStore image picker with request code 2. ActivityNotFoundException is caught
     * when no app can handle the pick, so the tap then does nothing.
     */
    private void onGalleryChosen(AlertDialog dialog, View view) {
        Intent pickImage =
            new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            if (dialog != null) {
                dialog.dismiss();
            }

            startActivityForResult(pickImage, 2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the output file and starts the camera with request code 1. On Android Q and later
     * the file goes in the app's external DCIM folder; earlier versions use Global.appDataDir and
     * create its parent folders when the file is absent. Any earlier capture is deleted so a stale
     * photo is not reused.
     */
    private void openCamera() {
        // Set for every version; on Q and later onActivityResult replaces it with the DCIM path,
        // because that is where captureFile is created.
        capturePath = Global.appDataDir + "/" + captureFileName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                File dcimDir =
                    getExternalFilesDir(Environment.DIRECTORY_DCIM);
                captureFile = new File(dcimDir, captureFileName);
                if (captureFile.exists()) {
                    captureFile.delete();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        } else {
            captureFile =
                new File(new File(Global.appDataDir), captureFileName);
            if (captureFile.exists()) {
                captureFile.delete();
            } else {
                captureFile.getParentFile().mkdirs();
            }
        }
        //we set an application specific authority
        String authority =
            getPackageName() + AppConfig.providerSuffix;
        captureUri =
            FileProvider.getUriForFile(context, authority,
                captureFile);

        Intent captureIntent =
            new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app write the photo to the content URI and read it back.
        if (captureUri != null) {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(captureIntent, 1);
    }

    /**
     * Shows an input pre-filled with the last text. OK passes the text to onTextEntered, and
     * Cancel leaves overlayText unchanged.
     */
    private void showTextDialog() {
        try {
            skipBackConfirm = false;
            String message = getResources().getString(R.string.str_stick_text);

            MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme).setTitle(message).setCancelable(
                    true);

            EditText input = new EditText(this);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setText(overlayText);
            builder.setView(input);
            builder.setPositiveButton(
                getResources().getString(R.string.menu_ok),
                (dialog, which) -> onTextEntered(input, dialog, which));
            builder.setNegativeButton(
                getResources().getString(R.string.menu_cancel),
                (dialog, which) -> onTextCancelled(dialog, which));
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests fontName from the Google Fonts provider and, on success, restyles the current text
     * sticker. If no text sticker is current, the typeface is only stored in selectedTypeface. A
     * failure shows a message that includes the provider's reason code.
     */
    private void applyFont(String fontName) {
        FontQuery query =
            new FontQuery(fontName);
        // The provider authority and package are those of the Google Play services font provider,
        // and the certificate array is used to verify it.
        FontRequest request =
            new FontRequest("com.google.android.gms.fonts",
                "com.google.android.gms", query.build(),
                R.array.com_google_android_gms_fonts_certs);

        FontsContractCompat.FontRequestCallback callback =
            new FontsContractCompat.FontRequestCallback() {
                @Override
                public void onTypefaceRequestFailed(int reason) {
                    MessageUtil.show(hostActivity,
                        getResources().getString(R.string.str_font_not_support,
                            reason));
                }

                @Override
                public void onTypefaceRetrieved(Typeface typeface) {
                    selectedTypeface = typeface;
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        selectedSticker =
                            (TextSticker) stickerView.getCurrentSticker();
                        selectedSticker.setTypeface(selectedTypeface);
                        // Replacing and then invalidating redraws the sticker with its new
                        // typeface at its current position.
                        stickerView.replace(selectedSticker);
                        stickerView.invalidate();
                    }
                }
            };

        // The handler runs the font fetch on the "fonts" thread instead of the main thread.
        FontsContractCompat.requestFont(this, request, callback,
            getFontHandler());
    }

    /**
     * Adds a new text sticker once the font request completes. Both callbacks build the same
     * sticker, text, background drawable and centred alignment; the failure path only skips
     * setting a typeface, so a sticker is still added. AppConfig.customFont takes priority over
     * AppConfig.defaultFont.
     */
    private void addTextSticker() {
        FontQuery query = new FontQuery(fontName);
        FontRequest request =
            new FontRequest("com.google.android.gms.fonts",
                "com.google.android.gms", query.build(),
                R.array.com_google_android_gms_fonts_certs);

        FontsContractCompat.FontRequestCallback callback =
            new FontsContractCompat.FontRequestCallback() {
                @Override
                public void onTypefaceRequestFailed(int reason) {
                    textSticker = new TextSticker(PhotoFramesActivity.this);
                    textSticker.setDrawable(
                        ContextCompat.getDrawable(getApplicationContext(), R.drawable.photo_sticker_bg));
                    textSticker.setText(overlayText);
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    if (AppConfig.customFont != null) {
                        textSticker.setCustomFont(AppConfig.customFont);
                    } else {
                        textSticker.setDefaultFont(AppConfig.defaultFont);
                    }
                    // Resizing comes after the text and fonts are set, so the sticker is measured
                    // with its final content.
                    textSticker.resizeText();
                    stickerView.addSticker(textSticker);
                }

                @Override
                public void onTypefaceRetrieved(Typeface typeface) {
                    selectedTypeface = typeface;
                    textSticker = new TextSticker(PhotoFramesActivity.this);
                    textSticker.setDrawable(
                        ContextCompat.getDrawable(getApplicationContext(), R.drawable.photo_sticker_bg));
                    textSticker.setText(overlayText);
                    textSticker.setTypeface(selectedTypeface);
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    if (AppConfig.customFont != null) {
                        textSticker.setCustomFont(AppConfig.customFont);
                    } else {
                        textSticker.setDefaultFont(AppConfig.defaultFont);
                    }
                    textSticker.resizeText();
                    stickerView.addSticker(textSticker);
                }
            };

        FontsContractCompat.requestFont(this, request, callback,
            getFontHandler());
    }

    /**
     * Creates one "fonts" HandlerThread on first use and reuses it for every later font request;
     * onDestroy quits it.
     */
    private Handler getFontHandler() {
        if (fontHandler == null) {
            HandlerThread thread =
                new HandlerThread("fonts");
            thread.start();
            fontHandler = new Handler(thread.getLooper());
        }
        return fontHandler;
    }

    /**
     * Stores the index first, so a text sticker created later uses the same font.
     */
    @Override
    public void onFontClick(int selectedIndex) {
        AppConfig.selectedFontIndex = selectedIndex;
        applyFont(fontNames[selectedIndex]);
    }

    /**
     * Shows the current frame. A cached file of at least 1 KB is loaded from disk. Otherwise
     * AppConfig.frameUrl is passed through Global.cipher.decrypt and AppFileUtils.resolveUrl; the
     * result is loaded for display and also downloaded into frameFolderPath, so the next visit
     * uses the cache. Exceptions are printed and leave the previous image in place.
     */
    private void loadFrameImage(ImageView previewImage) {
        try {
            File image = new File(frameFolderPath + "/" + AppConfig.frameFileName);

            if (image.exists()) {
                // Whole kilobytes, truncated: a file of 1023 bytes or fewer counts as 0 KB and is
                // fetched again.
                long sizeKb = Integer.parseInt(String.valueOf(image.length() / 1024));
                if (sizeKb == 0) {
                    String imagePath =
                        new String(Global.cipher.decrypt(AppConfig.frameUrl)).trim();
                    imagePath = AppFileUtils.resolveUrl(imagePath);

                    AppFileUtils.loadImage(context,
                        AppFileUtils.TYPE_FULL, previewImage, imagePath);
                    image =
                        new File(frameFolderPath + "/" + AppConfig.frameFileName);
                    AppFileUtils.downloadImage(context,
                        AppConfig.frameFileName, image, imagePath);
                } else {
                    String imagePath =
                        frameFolderPath + "/" + AppConfig.frameFileName;
                    AppFileUtils.loadImage(context,
                        AppFileUtils.TYPE_FULL, frameImageView, imagePath);
                }
            } else {
                String imagePath =
                    new String(Global.cipher.decrypt(AppConfig.frameUrl)).trim();
                imagePath = AppFileUtils.resolveUrl(imagePath);
                AppFileUtils.loadImage(context,
                    AppFileUtils.TYPE_FULL, previewImage, imagePath);
                image = new File(frameFolderPath + "/" + AppConfig.frameFileName);
                AppFileUtils.downloadImage(context, AppConfig.frameFileName,
                    image, imagePath);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the media scanner to index the path so the gallery can list it; the completion callback
     * does nothing.
     */
    private void scanFile(File f) {
        MediaScannerConnection.scanFile(this, new String[]{f.toString()},
            null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
    }

    /**
     * Save path for versions before Android Q. The bitmap is compressed to JPEG at quality 100 in
     * memory and written under the external storage folder named by R.string.app_resource_folder.
     * A scan broadcast is then sent, and the share screen opens with the full path. I/O and other
     * failures are printed and reported to Crashlytics.
     */
    private void saveBitmapToGallery(Bitmap bitmap, String filename) {
        try {
            String strPath =
                Environment.getExternalStorageDirectory() + "/" +
                    getResources().getString(R.string.app_resource_folder)
                    + "/" + filename;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            outputFile = new File(strPath);
            scanFile(outputFile);
            outputFile.getParentFile().mkdirs();
            outputFile.createNewFile();
            // try-with-resources closes the stream even when the write fails.
            try (FileOutputStream fo = new FileOutputStream(outputFile)) {
                fo.write(bytes.toByteArray());
            }
            Intent intent =
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(outputFile));
            sendBroadcast(intent);
            Intent shareIntent =
                new Intent(getApplicationContext(), PhotoShareActivity.class);
            shareIntent.putExtra("filename", strPath);
            shareIntent.putExtra("choice", 1);
            if (adHelper.isOnline() && Global.adConfig != null) {
                skipBackConfirm = true;
                startShareWithAd(shareIntent, 0, false);
            } else {
                startActivity(shareIntent);
                skipBackConfirm = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Function for getting the size of a file
     */
    public long getFileSize(File file) {
        // Returns 0 for null or missing input and length() for a plain file. For a directory it
        // walks breadth-first with a list used as a queue, adding length() for every child,
        // sub-folders included, before visiting them.
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }

        if (!file.isDirectory()) {
            return file.length();
        }

        List<File> dirs = new LinkedList<File>();
        dirs.add(file);

        while (!dirs.isEmpty()) {
            File dir = dirs.remove(0);
            if (!dir.exists()) {
                continue;
            }

            File[] listFiles = dir.listFiles();
            // Folders whose listing is null or empty add nothing and are skipped.
            if (listFiles == null || listFiles.length == 0) {
                continue;
            }

            for (File child : listFiles) {
                size += child.length();
                if (child.isDirectory()) {
                    dirs.add(child);
                }
            }
        }

        return size;
    }

    public Bitmap decodeSampledBitmap(String photoPath) {
        File file = new File(photoPath);
        // Integer division happens before the float conversion. Example: 3,000,000 bytes gives
        // 300, which falls between 250 and 1500, so inSampleSize is 4. A file of 509,999 bytes
        // gives 50 and keeps a sample size of 1.
        float rSize = getFileSize(file) / 10000;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        // Ranges: up to 50 keeps 1; 51 to 250 gives 2; 251 to 1499 gives 4; 1500 to 2999 gives 8;
        // 3000 to 4499 gives 12; 4500 and above gives 16.
        if (rSize > 50) {
            if (rSize > 50 && rSize <= 250)
                options.inSampleSize = 2;
            else if (rSize > 250 && rSize < 1500)
                options.inSampleSize = 4;
            else if (rSize >= 1500 && rSize < 3000)
                options.inSampleSize = 8;
            else if (rSize >= 3000 && rSize < 4500)
                options.inSampleSize = 12;
            else if (rSize >= 4500)
                options.inSampleSize = 16;

        }
        return decodeRotated(photoPath, options.inSampleSize);
    }

    /**
     * Decodes the file at the given sample size and returns null if decoding fails. The result is
     * rotated upright from its EXIF orientation. A file whose EXIF cannot be read, or has no
     * orientation tag, is treated as normal orientation.
     */
    public Bitmap decodeRotated(String photoPath, int inSampleSize) {
        // Create and configure BitmapFactory
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap =
            BitmapFactory.decodeFile(photoPath, options);
        if (bitmap == null) {
            return null;
        }

        // Read EXIF Data
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(photoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String orientString =
            exif != null ? exif.getAttribute(ExifInterface.TAG_ORIENTATION) : null;
        int orientation =
            orientString != null ? Integer.parseInt(orientString) :
                ExifInterface.ORIENTATION_NORMAL;

        // Only the 90, 180 and 270 degree orientations rotate; every other orientation value
        // leaves the angle at 0.
        int rotationAngle = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            rotationAngle = 90;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            rotationAngle = 180;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            rotationAngle = 270;

        // Rotate Bitmap
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
        // With an angle of 0 the matrix is the identity, so the copy keeps the decoded
        // orientation; passing true turns on bitmap filtering.
        Bitmap rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        // Return result
        return rotatedBitmap;
    }

    /**
     * Choice 1 is the gallery and 0 the camera. On Android Q and later, a gallery path is a URI
     * string decoded through AppFileUtils.decodeUri with 1000 as its size argument, while a camera
     * path is a file decoded with sampling. Older versions decode both as files. A null bitmap
     * shows an error; otherwise the photo becomes a sticker on photoView.
     */
    private void loadPickedImage(String path, int choice) {
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (choice == 1) {//gallery
                Uri photoUri = Uri.parse(path);
                try {
                    bitmap = AppFileUtils.decodeUri(photoUri, context, 1000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                File photoFile = new File(path);
                if (photoFile.exists()) {
                    bitmap = decodeSampledBitmap(path);
                }
            }
        } else {
            if (path != null) {
                File photoFile = new File(path);
                if (photoFile.exists()) {
                    bitmap = decodeSampledBitmap(path);
                }
            }
        }
        if (bitmap == null) {
            MessageUtil.show(hostActivity,
                getResources().getString(R.string.str_error_something_wrong));
        } else {
            Drawable d = new BitmapDrawable(getResources(), bitmap);
            photoView.addSticker(new DrawableSticker(d));
        }
    }

    /**
     * Routes results by request code: 1 is the camera, 2 the gallery pick and 8 the sticker pack.
     * Each check runs separately, and the superclass is always called at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    File dir =
                        getExternalFilesDir(Environment.DIRECTORY_DCIM);
                    // Rebuilt from the DCIM app-files folder because on Q and later captureFile
                    // lives there, while openCamera left capturePath under Global.appDataDir.
                    capturePath =
                        String.valueOf(dir).concat("/" + captureFileName);
                }
                loadPickedImage(capturePath, 0);
            } else {
                MessageUtil.show(hostActivity,
                    getResources().getString(R.string.str_error_something_wrong));
            }
        }
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        // The URI string is kept as the path, and loadPickedImage parses it back
                        // into a Uri.
                        pickedUri = data.getData();
                        pickedPath = pickedUri.toString();
                    } else {
                        pickedUri = data.getData();
                        // Before Q, the picked content URI is resolved to a file path through the
                        // DATA column. Failures such as a null intent or cursor are caught and
                        // printed, and nothing is added.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor =
                            getContentResolver().query(pickedUri, filePathColumn, null,
                                null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        pickedPath = cursor.getString(columnIndex);
                        cursor.close();
                    }
                    loadPickedImage(pickedPath, 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (requestCode == 8) {
            if (resultCode == RESULT_OK) {
                try {
                    // The sticker pack returns a file path under "imgPath"; that image goes onto
                    // stickerView, not photoView.
                    String path = data.getStringExtra("imgPath");
                    if (path != null) {
                        stickerView.addSticker(
                            new DrawableSticker(Drawable.createFromPath(path)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Spinner-style selection. Non-negative positions change the font only while a text sticker is
     * current; in other cases the selection does nothing.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view,
                               int position, long id) {
        try {
            if (position >= 0) {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    AppConfig.selectedFontIndex = position;
                    applyFont(fontNames[position]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads an interstitial for interstitialAdUnitId. When the ad is dismissed, fails to show or
     * fails to load, it is cleared and proceedAfterAd runs. With no pending intent and
     * pendingFinish false, that call does nothing, so a load failure at startup has no visible
     * effect.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, interstitialAdUnitId, adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            interstitialAd = null;
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            interstitialAd = null;
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    interstitialAd = null;
                    proceedAfterAd();
                }
            });
    }

    /**
     * Fixed-size banner retry path, used after adaptive no-fill and after fixed-banner failures.
     * It loads only while adFailCount is below the configured maximum. Reaching the maximum resets
     * the count to 0 without loading, which ends the chain. Exceptions are printed.
     */
    public void tryLoadBanner(LinearLayout container) {
        try {
            if (adHelper.isOnline()) {
                if (adFailCount < Global.adConfig.getMaxAdFailures()) {
                    if (Global.adConfig.isBannerEnabled() && Global.adConfig.isAdsEnabled()) {
                        // The banner id comes from the resource string plus tag; a blank result
                        // hides the ad area.
                        bannerAdUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.admob_banner_id) + tag);
                        if (!AppFileUtils.isBlank(bannerAdUnitId)) {
                            findViewById(R.id.bnAdView).setVisibility(View.VISIBLE);
                            loadBannerAd(container);
                        } else {
                            findViewById(R.id.bnAdView).setVisibility(View.GONE);
                        }
                    }

                } else {
                    adFailCount = 0;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Carries out the navigation that was held while an ad showed. A positive request code starts
     * for result. pendingFinish starts the intent and finishes. An intent alone starts the
     * activity and preloads the next interstitial. With no intent, the activity finishes only if
     * pendingFinish is set. Example: saveFrame passes code 0 and finish false, so the share screen
     * opens and a new interstitial loads.
     */
    public void proceedAfterAd() {
        if (pendingIntent != null && pendingRequestCode > 0) {
            startActivityForResult(pendingIntent, pendingRequestCode);
            pendingIntent = null;
            pendingRequestCode = 0;
        } else if (pendingIntent != null && pendingFinish) {
            startActivity(pendingIntent);
            pendingRequestCode = 0;
            pendingIntent = null;
            pendingFinish = false;
            finish();
        } else {
            if (pendingIntent != null) {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                pendingFinish = false;
                // A shown interstitial has been cleared by its callback, so another one is loaded
                // for the next save.
                maybeLoadInterstitial();
            } else {
                if (pendingFinish) {
                    finish();
                }
            }
        }
    }

    // Instance fields and state
    Intent pendingIntent = null;
    /**
     * A value above 0 makes proceedAfterAd use startActivityForResult with this code.
     */
    int pendingRequestCode = 0;
    /**
     * When true, proceedAfterAd finishes this activity after starting the pending intent.
     */
    Boolean pendingFinish = false;
    /**
     * Cleared by maybeLoadInterstitial when no interstitial id resolves; startShareWithAd then
     * navigates without the delay.
     */
    Boolean shouldShowInterstitial = true;

    /**
     * Shows the loaded interstitial, whose callbacks call proceedAfterAd. If ads are disabled or
     * nothing has loaded, it proceeds at once so the pending navigation is never held up.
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
     * Shows a loading dialog that cannot be cancelled, waits about one second off the main thread,
     * then dismisses the dialog and calls showInterstitialAd.
     */
    private class DelayedTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created when the task is constructed, using the activity context, and shown in
         * onPreExecute.
         */
        ProgressDialog progressDialog = new ProgressDialog(context);


        /**
         * Runs on the background thread; an interrupted sleep is printed and the task still
         * continues to onPostExecute.
         */
        protected Void waitOneSecond(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after the wait; if the dialog fails to dismiss, the exception is
         * caught and the ad is not shown.
         */
        protected void finishDelay(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showInterstitialAd();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        @Override
        protected Void doInBackground(Void... params) {
            return waitOneSecond(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishDelay(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (progressDialog != null) {
                    progressDialog.setMessage(getResources().getString(R.string.str_tag_loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Stores the navigation first, so whichever path follows can reach it through proceedAfterAd.
     * When offline, with ads or interstitials disabled, or with no stored unit id, it proceeds at
     * once; otherwise DelayedTask shows the ad after the one-second wait.
     */
    public void startShareWithAd(Intent intent, int requestCode, boolean finish) {
        try {
            pendingIntent = intent;
            pendingRequestCode = requestCode;
            pendingFinish = finish;
            if (adHelper.isOnline()) {
                if (Global.adConfig.isAdsEnabled() && Global.adConfig.isInterstitialEnabled()) {
                    if(shouldShowInterstitial){
                        new DelayedTask().execute();
                    }
                    else{
                        // When no interstitial unit is stored, the activity navigates
                        // immediately, without the delay or the ad.
                        proceedAfterAd();
                    }
                }
                else{
                    proceedAfterAd();
                }
            }
            else{
                proceedAfterAd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed, paused and resumed together with the activity; the font thread
        // is quit.
        if (adView != null) {
            adView.destroy();
        }
        if (fontHandler != null) {
            // quitSafely ends the font thread's looper after messages already due are handled.
            fontHandler.getLooper().quitSafely();
        }
        super.onDestroy();
    }

    /**
     * Counts banner load failures; it is shared by the fixed and adaptive banner paths and bounds
     * their retries.
     */
    int adFailCount = 0;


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
     * Loads a fixed AdSize.BANNER into the container. Example failure chain with a maximum of 3:
     * failures raise the count to 1, 2 and 3; at 3, tryLoadBanner sees 3 < 3 as false, resets the
     * count to 0 and loads nothing more.
     */
    public void loadBannerAd(LinearLayout container) {
        // Earlier views are removed, and the previous AdView destroyed, so that a retry replaces
        // it instead of stacking another one.
        container.removeAllViews();
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAdUnitId);
        container.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (Global.adConfig != null &&
                    adFailCount > Global.adConfig.getMaxAdFailures()) {
                    return;
                }

                adFailCount++;
                tryLoadBanner(container);

                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {

            }

        });
    }

    /**
     * First banner attempt, made from initViews. Unlike tryLoadBanner it has no failure-count
     * gate, so retry limits come from the listener in loadAdaptiveBanner. Exceptions are printed.
     */
    public void tryLoadAdaptiveBanner(LinearLayout container) {
        try {
            if (adHelper.isOnline()) {
                if (Global.adConfig.isBannerEnabled() && Global.adConfig.isAdsEnabled()) {
                    bannerAdUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.admob_banner_id) + tag);
                    if (!AppFileUtils.isBlank(bannerAdUnitId)) {
                        findViewById(R.id.bnAdView).setVisibility(View.VISIBLE);
                        loadAdaptiveBanner(container);
                    } else {
                        findViewById(R.id.bnAdView).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Converts the screen width from pixels to density-independent units for the adaptive size.
     * Example: 1080 pixels at density 2.625 gives an adWidth of 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Same replace-and-load sequence as loadBannerAd, but sized by getAdSize for the current
     * orientation.
     */
    public void loadAdaptiveBanner(LinearLayout container) {
        container.removeAllViews();
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(context);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdUnitId(bannerAdUnitId);
        container.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // On no fill, the activity falls back to the fixed-size banner, whose retries are
                // bounded by adFailCount; other errors retry the adaptive banner under that bound.
                if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    tryLoadBanner(container);
                } else if (Global.adConfig != null && adFailCount++ < Global.adConfig.getMaxAdFailures()) {
                    tryLoadAdaptiveBanner(container);
                }
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {

            }

        });
    }

    /**
     * Runs only when interstitials and ads are enabled; otherwise shouldShowInterstitial keeps its
     * previous value, and startShareWithAd checks the same flags itself. Called from initViews and
     * again after each navigation that does not finish the activity.
     */
    public void maybeLoadInterstitial() {
        if (Global.adConfig.isInterstitialEnabled() && Global.adConfig.isAdsEnabled()) {
            interstitialAdUnitId = AppFileUtils.resolveAdUnitId(getResources().getString(R.string.admob_interstitial_id) + tag);
            if (!AppFileUtils.isBlank(interstitialAdUnitId)) {
                // shouldShowInterstitial is set when a unit id is stored. When it is false,
                // startShareWithAd skips DelayedTask.
                shouldShowInterstitial = true;
                loadInterstitial();
            } else {
                shouldShowInterstitial = false;
            }
        }
    }

}
