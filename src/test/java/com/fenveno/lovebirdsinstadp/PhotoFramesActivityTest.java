/*
 * Tests the frame editor on the three frames of the package love_red, set up in
 * SelectFrameActivity's static list and in AppConfig as the frame picker leaves them. Each test
 * opens the editor, waits for the frame image and drives it through the bottom menu: adding a
 * camera photo, text and a pack sticker and saving; dragging and deleting a text sticker; stepping
 * through frames; picking fonts. Native graphics mode gives real pixels, so saved and captured
 * bitmaps are compared pixel by pixel. Ads use a bare AdConfig except in the banner test.
 */
package com.fenveno.lovebirdsinstadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

import core.AdConfig;
import core.FrameInfo;
import fontprovider.FontsProvider;
import styleables.AppConfig;
import util.MessageUtil;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFramesActivityTest extends AppTestCase {
    private PhotoFramesActivity activity;

    /** The package love_red's first three frames, chosen at the first, as SelectFrameActivity leaves them; no ads. */
    @Before
    public void chooseAFrame() throws Exception {
        // Every field set here is static and shared across tests, so each one is reset rather than
        // left to an earlier test.
        Global.adConfig = new AdConfig();
        AppConfig.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        AppConfig.frameSize = AppConfig.screenWidth;
        AppConfig.packageName = "love_red";
        AppConfig.selectedFontIndex = 0;
        AppConfig.customFont = null;
        AppConfig.defaultFont = 0;
        SelectFrameActivity.frames = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            FrameInfo frame = new FrameInfo();
            frame.setFrameId(1100 + i);
            // Ids run from 1101 to 1103 and names from love_red_01.png to love_red_03.png; all
            // three share one image path, encrypted with Global.cipher.
            frame.setFrameName("love_red_0" + i + ".png");
            frame.setFramePath(Global.cipher.encrypt("images/frames/frame_red.png"));
            SelectFrameActivity.frames.add(frame);
        }
        AppConfig.frameIndex = 0;
        // The first frame is chosen: index 0, frameId as the string "1101", and its name and
        // encrypted path copied from the list.
        AppConfig.frameId = "1101";
        AppConfig.frameFileName = "love_red_01.png";
        AppConfig.frameUrl = SelectFrameActivity.frames.get(0).getFramePath();
    }

    private void openEditor() {
        activity = Robolectric.buildActivity(PhotoFramesActivity.class).setup().get();
        ImageView frame = activity.findViewById(R.id.ivFrame);
        // The frame image loads asynchronously, so no test goes on until ivFrame has a drawable.
        waitFor(() -> frame.getDrawable() != null);
    }

    private void menu(int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_menu)).setSelectedItemId(itemId);
        // idleFor(0) still runs the looper once, because its do-while idles before it checks the
        // time.
        idleFor(0);
    }

    private StickerView stickers() {
        return activity.findViewById(R.id.sticker_view);
    }

    /** Types the text into the text dialog and confirms; the sticker comes when the font request ends. */
    private void addText(String text) {
        menu(R.id.action_text);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stickers().getCurrentSticker() instanceof TextSticker);
    }

    /**
     * Re-decodes the bitmap from a quality-100 JPEG, giving the baseline JPEG's lossy colours
     * before it is compared.
     */
    private static Bitmap jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }

    @Test
    public void aPhotoATextAndAPackStickerAreSavedAndTheShareScreenOpensOnTheImage() throws Exception {
        openEditor();
        View canvas = activity.findViewById(R.id.flPhotoContainer);
        // The canvas is captured before anything is added and serves as the baseline for counting
        // changed pixels.
        Bitmap bareFrame = jpeg(MessageUtil.captureView(canvas));

        // As on a device, the app's external files lie inside external storage. The camera app
        // writes its photo to the uri it is handed.
        ShadowEnvironment.setExternalStorageDirectory(context.getExternalFilesDir(null).toPath().getParent().getParent().getParent());
        // CAMERA is granted so that the camera item can start the capture intent.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        menu(R.id.action_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.llCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (OutputStream out = context.getContentResolver().openOutputStream(
                (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the activity must read the photo from the EXTRA_OUTPUT
        // uri it handed out, where the green PNG was written.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StickerView photoLayer = activity.findViewById(R.id.photo_view);
        // The photo goes into its own layer, photo_view, apart from sticker_view, which holds the
        // text and pack stickers.
        assertNotNull(photoLayer.getCurrentSticker());

        addText("Hello");

        // The sticker picker answers with the path of the sticker file it chose.
        menu(R.id.action_sticker);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The sticker picker is started with request code 8, and its answer is matched by that
        // code.
        assertEquals(8, picker.requestCode);
        assertEquals(SelectStickerPackActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The path is resolved against the working directory of the test run.
        String stickerPath = new File("stubs/host/catalogue/images/stickers/heart_red.png").getAbsolutePath();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("imgPath", stickerPath));
        // The pack sticker becomes the current sticker, so the current one is no longer the text.
        assertFalse(stickers().getCurrentSticker() instanceof TextSticker);

        menu(R.id.action_save);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("choice", 0));
        Bitmap image = savedImage(share.getStringExtra("filename"));
        // The frame is in the image, the canvas shows white between the frame and the photo, and
        // the photo and stickers changed a good part of it.
        int corner = image.getPixel(2, 2);
        // Thresholds allow for JPEG shifts. Pixel (2, 2) must be reddish, and the point a fifth of
        // the way across at mid height must be near white.
        assertTrue(Color.red(corner) > 180 && Color.green(corner) < 120 && Color.blue(corner) < 120);
        assertWhite(image.getPixel(image.getWidth() / 5, image.getHeight() / 2));
        // Counts sampled pixels whose summed red, green and blue difference from the bare frame
        // exceeds 90; this relies on the saved image and bareFrame having the same size.
        int changed = 0;
        // Sampling every fourth x and y reads one pixel in sixteen, so each counted sample stands
        // for sixteen pixels.
        for (int x = 0; x < image.getWidth(); x += 4) {
            for (int y = 0; y < image.getHeight(); y += 4) {
                int a = image.getPixel(x, y);
                int b = bareFrame.getPixel(x, y);
                if (Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b)) > 90) {
                    changed++;
                }
            }
        }
        // More than a tenth of the image must have changed. For example, a 1080×1080 image has
        // 1166400 pixels and 72900 samples, so more than 7290 samples must differ.
        assertTrue("changed " + changed, changed * 16 * 10 > image.getWidth() * image.getHeight());
    }

    private static void touch(View view, int action, float x, float y) {
        // downTime, eventTime and metaState are all 0, and the coordinates are in the view's own
        // frame.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aDragMovesTheTextAndItsDeleteIconRemovesIt() {
        openEditor();
        addText("Hello");
        StickerView stickers = stickers();
        Sticker text = stickers.getCurrentSticker();
        // The drag starts at the centre and ends five sixths of the way down; for a height of
        // 1200, y is 600 and movedY is 1000.
        float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f, movedY = y * 5 / 3;
        touch(stickers, MotionEvent.ACTION_DOWN, x, y);
        touch(stickers, MotionEvent.ACTION_MOVE, x, movedY);
        touch(stickers, MotionEvent.ACTION_UP, x, movedY);

        // The middle is left empty; the text is where the drag ended.
        touch(stickers, MotionEvent.ACTION_DOWN, x, y);
        // A press on the now-empty centre selects nothing.
        assertNull(stickers.getCurrentSticker());
        touch(stickers, MotionEvent.ACTION_UP, x, y);
        touch(stickers, MotionEvent.ACTION_DOWN, x, movedY);
        assertSame(text, stickers.getCurrentSticker());
        touch(stickers, MotionEvent.ACTION_UP, x, movedY);

        // The delete icon sits on the text's left-top corner; the text added fills half the view.
        float scale = Math.min(stickers.getWidth() / (float) text.getWidth(), stickers.getHeight() / (float) text.getHeight()) / 2;
        float left = x - text.getWidth() * scale / 2, top = movedY - text.getHeight() * scale / 2;
        touch(stickers, MotionEvent.ACTION_DOWN, left, top);
        touch(stickers, MotionEvent.ACTION_UP, left, top);
        touch(stickers, MotionEvent.ACTION_DOWN, x, movedY);
        // The tap on the delete icon removed the text, so a press where it sat finds no sticker.
        assertNull(stickers.getCurrentSticker());
    }

    @Test
    public void anAdaptiveBannerThatFailsOtherThanNoFillIsRequestedAgainOnlyUpToTheLimit() {
        useServerAdConfig();
        openEditor();
        LinearLayout banner = activity.findViewById(R.id.adContainer);
        // Loads the adaptive banner into the container; the helper then fails it until the limit.
        activity.tryLoadAdaptiveBanner(banner);
        assertAdaptiveBannerStopsAtTheFailureLimit(banner);
    }

    @Test
    public void blankTextGivesTheDefaultText() {
        openEditor();
        addText("   ");
        // Text of spaces only counts as blank, so overlayText falls back to the str_text string.
        assertEquals(context.getString(R.string.str_text), activity.overlayText);
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() {
        openEditor();
        View next = activity.findViewById(R.id.frameRight);
        View previous = activity.findViewById(R.id.frameLeft);
        // On the first frame, previous is hidden.
        assertEquals(View.GONE, previous.getVisibility());

        for (int i = 0; i < 3; i++) {
            // performClick fires even on a hidden view, so the third click checks that the index
            // stops at 2 rather than reaching 3.
            next.performClick();
        }
        assertEquals(2, AppConfig.frameIndex);
        assertEquals("love_red_03.png", AppConfig.frameFileName);
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());

        for (int i = 0; i < 3; i++) {
            previous.performClick();
        }
        assertEquals(0, AppConfig.frameIndex);
        // frameId follows the index back to "1101".
        assertEquals("1101", AppConfig.frameId);
        assertEquals(View.GONE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void eachFontPickGivesTheCurrentTextStickerItsFamilysTypeface() throws Exception {
        FontsProvider.install(context);
        openEditor();
        addText("Hello");
        StickerView stickers = stickers();
        // Locking keeps the border and icons out of the captures, as in the background editor's
        // test.
        stickers.setLocked(true);

        menu(R.id.action_style);
        RecyclerView fonts = activity.findViewById(R.id.rvFonts);
        // Position 1 is picked first so that each pick changes the typeface and pickFont's wait
        // can end.
        Bitmap serif = pickFont(fonts, 1, () -> activity.selectedTypeface, stickers);
        Bitmap lato = pickFont(fonts, 0, () -> activity.selectedTypeface, stickers);
        assertFalse(lato.sameAs(serif));
        ((TextSticker) stickers.getCurrentSticker()).setTypeface(
                Typeface.createFromFile(new File("stubs/host/fontprovider/Lato-Regular.ttf")));
        // Setting the Lato file's typeface on the sticker by hand must draw exactly the pixels of
        // the position-0 pick.
        assertTrue(lato.sameAs(MessageUtil.captureView(stickers)));
        // The pick also stores its position in AppConfig.selectedFontIndex.
        assertEquals(0, AppConfig.selectedFontIndex);
    }
}
