/*
 * Tests the photo background editor, which opens fully only when the is_pro flag is in the
 * preferences. Without the flag there is no bottom navigation, and close asks in a dialog whose
 * save is refused. With the flag, a gallery pick passes through uCrop into a sticker, and save
 * writes an image to the media store and opens the share screen. Each font pick changes how the
 * text draws. With the server's ad config, save opens the share screen only after a wait, and a
 * failing banner stops at the failure limit. Native graphics mode gives real pixels, so the
 * assertions can read drawn and saved bitmaps.
 */
package com.fenveno.lovebirdsinstadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import core.AdConfig;
import fontprovider.FontsProvider;
import styleables.AppConfig;
import util.PrefsHelper;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBackgroundActivityTest extends AppTestCase {

    @Before
    public void noAds() {
        // A fresh AdConfig replaces whatever an earlier test left in the static field; only the ad
        // test swaps in the server's config.
        Global.adConfig = new AdConfig();
    }

    @Test
    public void withoutThePurchaseFlagTheEditorIsRefused() {
        PhotoBackgroundActivity activity = Robolectric.buildActivity(PhotoBackgroundActivity.class).setup().get();
        // The refusal shows as the absence of the editor's bottomNav view.
        assertNull(activity.findViewById(R.id.bottomNav));

        // Buying re-checks the flag, which is still unset: the fallback stays.
        activity.findViewById(R.id.btnBuyPro).performClick();
        assertNull(activity.findViewById(R.id.bottomNav));

        // Close asks first; its save button is refused, its okay button leaves.
        activity.findViewById(R.id.btnClose).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Here the negative button is the dialog's save: it must toast the pro-feature text and
        // start nothing.
        assertEquals(context.getString(R.string.text_pro_feature), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btnClose).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /** The editor as a user with the purchase flag (set here by the test) opens it, with no background. */
    private PhotoBackgroundActivity openWithTheFlag() {
        // commit returns only once the flag is written, so the flag is in place before setup runs.
        PrefsHelper.prefs(context).edit().putBoolean("is_pro", true).commit();
        // The static editor state is set explicitly to a 400-pixel canvas, no frame file and the
        // first font, because values left by an earlier test would change what is drawn.
        AppConfig.frameSize = 400;
        AppConfig.frameFileName = null;
        AppConfig.fontIndex = 0;
        return Robolectric.buildActivity(PhotoBackgroundActivity.class).setup().get();
    }

    @Test
    public void withTheFlagACroppedPhotoIsAddedAndSaveOpensTheShareScreen() throws Exception {
        PhotoBackgroundActivity activity = openWithTheFlag();
        BottomNavigationView bottomNav = activity.findViewById(R.id.bottomNav);

        // The gallery hands back a picked image, which goes to uCrop.
        bottomNav.setSelectedItemId(R.id.bgGallery);
        // The gallery item shows a dialog, and its gallery button starts an ACTION_PICK intent for
        // a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered with a media store image uri, which must lead to the uCrop activity
        // being started.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());

        // uCrop writes the cropped image to the output uri it was given and answers with it.
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The test writes a 120×80 red PNG itself at the output uri's path and then answers as
        // uCrop would; this relies on the output uri being a file uri.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        StickerView photoLayer = activity.findViewById(R.id.bottom_sticker_view);
        // The cropped photo lands in the bottom sticker layer as a DrawableSticker.
        assertTrue(photoLayer.getCurrentSticker() instanceof DrawableSticker);

        bottomNav.setSelectedItemId(R.id.bgSave);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        // The saved name must end in _FFS.jpg, and the choice extra must be 1.
        assertTrue(share.getStringExtra("filename").endsWith("_FFS.jpg"));
        assertEquals(1, share.getIntExtra("choice", 0));
        // The stored picture has the photo in the middle of the canvas and white above it.
        Bitmap image = savedImage(share.getStringExtra("filename"));
        int middle = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // The thresholds leave room for colour shifts from saving as JPEG: the middle must be
        // strongly red, and the pixel an eighth of the way down near white.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 60);
        assertWhite(image.getPixel(image.getWidth() / 2, image.getHeight() / 8));
    }

    @Test
    public void eachFontPickGivesTheTextItsFamilysTypeface() throws Exception {
        // Installs the font provider before the editor asks it for families; any failed font
        // request would toast and fail pickFont's check.
        FontsProvider.install(context);
        PhotoBackgroundActivity activity = openWithTheFlag();
        BottomNavigationView bottomNav = activity.findViewById(R.id.bottomNav);
        bottomNav.setSelectedItemId(R.id.bgText);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text field is found by type, by searching the window's view tree.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Hello");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        StickerView texts = activity.findViewById(R.id.top_sticker_view);
        // The text sticker appears asynchronously, so the test waits for it.
        waitFor(() -> texts.getCurrentSticker() instanceof TextSticker);
        // Locking keeps the selection border and icons out of the captures, so only the text's
        // look differs between them.
        texts.setLocked(true);

        bottomNav.setSelectedItemId(R.id.bgFont);
        RecyclerView fonts = activity.findViewById(R.id.recyclerViewFonts);
        // Position 1 is picked before position 0 because picking 0 first could leave the typeface
        // as it started, and pickFont's wait for a change would then time out.
        Bitmap serif = pickFont(fonts, 1, () -> activity.currentTypeface, texts);
        Bitmap lato = pickFont(fonts, 0, () -> activity.currentTypeface, texts);
        assertFalse(lato.sameAs(serif));
    }

    @Test
    public void withAdsSaveOpensTheShareScreenAfterTheAdWaitAndAFailingBannerStopsAtTheLimit() {
        // Loads the server's ad config so that save goes through the ad step.
        useServerAdConfig();
        PhotoBackgroundActivity activity = openWithTheFlag();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.bgSave);
        // With ads, the share screen starts only after a wait, so the test waits for the intent
        // instead of reading it at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PhotoShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An adaptive banner failing with a network error (code 2) is requested again up to the limit.
        LinearLayout banner = activity.findViewById(R.id.adView);
        // This call fills the banner container; the helper then fails each AdView it finds there.
        activity.loadAdaptiveBannerIfAllowed(banner);
        assertAdaptiveBannerStopsAtTheFailureLimit(banner);
    }

    /**
     * Clicks a button of the latest dialog, then runs the main looper so that work posted by the
     * click is done before the next assertion.
     */
    private static void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
