/*
 * Robolectric tests of the saved-images grid and the share screen. They use real JPEG files that
 * AppFileUtils.saveToGallery saves into the shadow media store. A test saves images, then builds
 * ViewFilesActivity, or PhotoShareActivity from its "filename" extra or from the intent the grid
 * starts. It then clicks views and reads the started intents, toasts, results and media-store
 * lookups. The consent test points the media-store authority at a provider whose delete throws,
 * then restores the saved one. Static fields in AppConfig, Global and ViewFilesActivity are shared
 * across tests, so the @Before method resets two of them.
 */
package com.fenveno.lovebirdsinstadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.gallery.UriPagerAdapter;
import core.AppFileUtils;
import core.MediaItem;
import styleables.AppConfig;

/** Images are real JPEGs here, as the share screen's views decode them from the media store. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImagesTest extends AppTestCase {
    /**
     * Two file names. The grid lists NEWER before OLDER, so deleting the image at position 1
     * leaves NEWER.
     */
    private static final String OLDER = "20240101_100000_FFS.jpg";
    private static final String NEWER = "20240102_100000_FFS.jpg";

    /**
     * Runs before each test, because screenWidth and adConfig are static and a value left by
     * another test would otherwise carry over.
     */
    @Before
    public void setScreen() {
        AppConfig.screenWidth = 1080;
        Global.adConfig = null;
    }

    /**
     * Opens the share screen directly on one saved file by its "filename" extra, and runs setup so
     * its views exist.
     */
    private PhotoShareActivity openShareScreen(String name) {
        Intent intent = new Intent(context, PhotoShareActivity.class).putExtra("filename", name);
        return Robolectric.buildActivity(PhotoShareActivity.class, intent).setup().get();
    }

    /**
     * Saves a blank 40 by 40 bitmap under each name, in the given order. saveToGallery takes an
     * activity, so a bare one is built without setup.
     */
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

        // Clicking position 1 starts the share screen for a result. The test pins request code 5
        // and "choice" 2, and the pager then opens on page 1.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult opened = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(5, opened.requestCode);
        assertEquals(2, opened.intent.getIntExtra("choice", 0));
        // The share screen is built from the very intent the grid started, so it sees what the
        // grid put in it.
        PhotoShareActivity share = Robolectric.buildActivity(PhotoShareActivity.class, opened.intent).setup().get();
        assertEquals(1, ((ViewPager) share.findViewById(R.id.image_viewpager)).getCurrentItem());

        // Delete asks first. Clicking the dialog's positive button confirms, and the screen then
        // finishes with RESULT_OK and the deleted toast.
        share.findViewById(R.id.del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(share::isFinishing);
        assertEquals(context.getString(R.string.file_has_been_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        // The two activities are built apart, so the share screen's OK result is handed to the
        // grid by hand, and the grid then shows only the remaining file.
        shadowOf(files).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(NEWER, ViewFilesActivity.mediaItems.get(0).getName());
    }

    @Test
    public void deletingAnImageThatNeedsTheUsersConsentWaitsForItAndThenDeletes() {
        save(NEWER);
        PhotoShareActivity share = openShareScreen(NEWER);
        // As for an image another app saved: the media store asks the user before it deletes.
        ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Only delete matters here; it throws RecoverableSecurityException. The other methods
        // return null or 0.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
            @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
                // The exception needs a RemoteAction with a PendingIntent. The icon and texts are
                // there only because the constructors take them.
                throw new RecoverableSecurityException(new SecurityException(), "", new RemoteAction(
                        Icon.createWithBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "", "",
                        PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
            }
        });
        share.findViewById(R.id.del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the pending work runs, the screen must still be open, because the thrown delete
        // leaves it waiting for the user instead of finishing.
        idleFor(0);
        assertFalse(share.isFinishing());

        // The user allows it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        // Robolectric records the request started through an IntentSender. Answering that request
        // code with RESULT_OK lets the delete go through against the restored provider.
        shadowOf(share).callOnActivityResult(shadowOf(share).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        assertTrue(share.isFinishing());
        assertEquals(context.getString(R.string.file_has_been_deleted), ShadowToast.getTextOfLatestToast());
        // getImageUri finds nothing for the name once the file has left the media store.
        assertNull(AppFileUtils.getImageUri(NEWER, context));
    }

    @Test
    public void eachPagerAdapterKeepsItsOwnList() {
        // Two null items are enough, because only the count is read and no item is bound.
        ArrayList<MediaItem> two = new ArrayList<>(Arrays.asList(null, null));
        UriPagerAdapter first = new UriPagerAdapter(Robolectric.buildActivity(Activity.class).get(), two);
        // A second adapter over an empty list must leave the first one's count at two, so each
        // adapter holds its own list.
        new UriPagerAdapter(Robolectric.buildActivity(Activity.class).get(), new ArrayList<>());
        assertEquals(2, first.getCount());
    }

    @Test
    public void aShareButtonSendsTheImageAndTheShareText() {
        save(NEWER);
        PhotoShareActivity share = openShareScreen(NEWER);
        Uri image = AppFileUtils.getImageUri(NEWER, context);

        share.findViewById(R.id.shareWA).performClick();
        // The button starts an intent that carries the actual send intent under EXTRA_INTENT, so
        // the test unwraps it.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send targets one app's package, streams the image's media-store URI, and ends its
        // text with "details?id=" and this app's package name.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + context.getPackageName()));

        // Set-as works the same way, with an ATTACH_DATA intent whose data is the image URI.
        share.findViewById(R.id.setas).performClick();
        Intent attach = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(image, attach.getData());
    }

    @Test
    public void withNoSavedImagesTheGridShowsTheEmptyText() {
        // With nothing saved, the grid's adapter is empty and the empty text shows instead.
        ViewFilesActivity files = Robolectric.buildActivity(ViewFilesActivity.class).setup().get();
        assertEquals(0, ((GridView) files.findViewById(R.id.grid_image_view)).getAdapter().getCount());
        assertEquals(View.VISIBLE, files.findViewById(R.id.empty_text_view).getVisibility());
    }

    @Test
    public void aShareThatNothingCanTakeNamesTheMissingApp() {
        save(NEWER);
        // With checkActivities on, Robolectric fails any start whose intent no installed activity
        // resolves, so the share button reaches the branch that toasts the missing app's name.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openShareScreen(NEWER).findViewById(R.id.shareIG).performClick();
        assertEquals("Instagram have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheShareScreenRetriesUntilOnline() {
        save(NEWER);
        // Offline, the share screen opens on its retry view, and a retry while still offline
        // leaves the share panel uninflated.
        goOffline();
        PhotoShareActivity share = openShareScreen(NEWER);
        share.findViewById(R.id.retry_checks).performClick();
        assertNull(share.findViewById(R.id.share_panel));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made the active one, so the next retry finds the device
        // online and the share panel appears.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        share.findViewById(R.id.retry_checks).performClick();
        assertNotNull(share.findViewById(R.id.share_panel));
    }
}
