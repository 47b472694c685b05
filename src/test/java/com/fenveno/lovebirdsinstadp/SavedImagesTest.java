package com.fenveno.lovebirdsinstadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import core.AppFileUtils;
import styleables.AppConfig;

/** Images are real JPEGs here, as the share screen's views decode them from the media store. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImagesTest extends AppTestCase {
    private static final String OLDER = "20240101_100000_FFS.jpg";
    private static final String NEWER = "20240102_100000_FFS.jpg";

    @Before
    public void setScreen() {
        AppConfig.screenWidth = 1080;
        Global.lastUpdate = null;
    }

    private PhotoShareActivity openShareScreen(String name) {
        Intent intent = new Intent(context, PhotoShareActivity.class).putExtra("filename", name);
        return Robolectric.buildActivity(PhotoShareActivity.class, intent).setup().get();
    }

    private void save(String... names) {
        Activity editor = Robolectric.buildActivity(Activity.class).get();
        for (String name : names) {
            AppFileUtils.saveToGallery(context, editor, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), name);
        }
    }

    @Test
    public void aTappedImageOpensOnTheShareScreenWhereDeleteLeavesTheOther() {
        save(OLDER, NEWER);
        ViewFilesActivity files = Robolectric.buildActivity(ViewFilesActivity.class).setup().get();
        GridView grid = files.findViewById(R.id.grid_image_view);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, files.findViewById(R.id.empty_text_view).getVisibility());

        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult opened = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(5, opened.requestCode);
        assertEquals(2, opened.intent.getIntExtra("choice", 0));
        PhotoShareActivity share = Robolectric.buildActivity(PhotoShareActivity.class, opened.intent).setup().get();
        assertEquals(1, ((ViewPager) share.findViewById(R.id.image_viewpager)).getCurrentItem());

        share.findViewById(R.id.del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(share::isFinishing);
        assertEquals(context.getString(R.string.file_has_been_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        shadowOf(files).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(NEWER, ViewFilesActivity.mediaItems.get(0).getName());
    }

    @Test
    public void aShareButtonSendsTheImageAndTheShareText() {
        save(NEWER);
        PhotoShareActivity share = openShareScreen(NEWER);
        Uri image = AppFileUtils.getImageUri(NEWER, context);

        share.findViewById(R.id.shareWA).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + context.getPackageName()));

        share.findViewById(R.id.setas).performClick();
        Intent attach = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(image, attach.getData());
    }

    @Test
    public void withNoSavedImagesTheGridShowsTheEmptyText() {
        ViewFilesActivity files = Robolectric.buildActivity(ViewFilesActivity.class).setup().get();
        assertEquals(0, ((GridView) files.findViewById(R.id.grid_image_view)).getAdapter().getCount());
        assertEquals(View.VISIBLE, files.findViewById(R.id.empty_text_view).getVisibility());
    }

    @Test
    public void aShareThatNothingCanTakeNamesTheMissingApp() {
        save(NEWER);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openShareScreen(NEWER).findViewById(R.id.shareIG).performClick();
        assertEquals("Instagram have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheShareScreenRetriesUntilOnline() {
        save(NEWER);
        goOffline();
        PhotoShareActivity share = openShareScreen(NEWER);
        share.findViewById(R.id.retry_checks).performClick();
        assertNull(share.findViewById(R.id.share_panel));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        share.findViewById(R.id.retry_checks).performClick();
        assertNotNull(share.findViewById(R.id.share_panel));
    }
}
