/*
 * Robolectric tests of SelectFrameActivity against the test server. open() stores the frame type,
 * sets the package in AppConfig and builds the screen. The screen loads frames page by page as the
 * grid reaches its end and stores them in Global.database. A tap on a cell fills AppConfig's frame
 * fields and starts the frame editor for type 0 or the background editor for type 1. Other tests
 * cut the network or stop the server and check that paging recovers.
 */
package com.fenveno.lovebirdsinstadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import core.AppFileUtils;
import styleables.AppConfig;

public class SelectFrameActivityTest extends AppTestCase {

    /**
     * screenWidth is static and the screen reads it, so each test sets it to the test display's
     * width.
     */
    @Before
    public void screen() {
        AppConfig.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The frame type comes from preferences and the package from AppConfig, so both are set before
     * the activity is built.
     */
    private SelectFrameActivity open(int frameType, String packageName) {
        AppFileUtils.setPreference(AppFileUtils.KEY_FRAME_TYPE, frameType, context);
        AppConfig.packageName = packageName;
        AppConfig.packageTitle = packageName;
        return Robolectric.buildActivity(SelectFrameActivity.class).setup().get();
    }

    @Test
    public void theGridLoadsTheNextPageAtItsEndAndATapOpensTheFrameEditorOnThatFrame() {
        SelectFrameActivity activity = open(0, "love_red");
        RecyclerView grid = activity.findViewById(R.id.images_list);
        // The first page holds 10 frames. A scroll to the last of them asks for the next page,
        // which brings 2 more.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);

        grid.scrollToPosition(9);
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        // Fetched frames are stored too, so the database has all 12 for type 0 and this package.
        assertEquals(12, Global.database.getFrames(0, "love_red").size());

        // The server's empty page ends the paging.
        grid.scrollToPosition(11);
        waitFor(() -> "No more frames".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, grid.getAdapter().getItemCount());

        // The last cell is position 11, so frameIndex is 11, and the id and file name are those
        // the server sent for the twelfth frame.
        grid.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoFramesActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(11, AppConfig.frameIndex);
        assertEquals("1112", AppConfig.frameId);
        assertEquals("love_red_12.png", AppConfig.frameFileName);
    }

    @Test
    public void storedFramesShowFirstTheNextPageSkipsThemAndATapOpensTheBackgroundEditor() throws Exception {
        // One frame of type 1 is in the database before the screen opens, with its path passed
        // through Global.cipher.encrypt.
        Global.database.insertFrame(new JSONObject().put("frame_id", 3101).put("frame_name", "bg_pink_01.png")
                .put("frame_path", Global.cipher.encrypt("images/backgrounds/bg_pink.png")), 1, "bg_pink");
        SelectFrameActivity activity = open(1, "bg_pink");
        RecyclerView grid = activity.findViewById(R.id.images_list);
        // The one stored frame is the grid's end, so the next page (3102 to 3111) follows it.
        waitFor(() -> grid.getAdapter().getItemCount() == 11);
        // The stored frame keeps position 0, and the first fetched frame comes right after it.
        assertEquals(3102, SelectFrameActivity.frames.get(1).getFrameId());

        // Type 1 opens the background editor, and the tap on position 0 picks the stored frame.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoBackgroundActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("3101", AppConfig.frameId);
    }

    @Test
    public void anEmptyFirstPageDismissesTheLoadingDialog() {
        open(0, "love_violet"); // a package the server has no frames of
        // The loading dialog must close even though the first page brought no frames.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Scrolls to the top and back to the grid's end, where the next page is asked for. */
    private static void scrollToTheEnd(RecyclerView grid) {
        // Jumping to the top first makes the jump back to the end move the grid again, even when
        // it already sat at the end.
        grid.scrollToPosition(0);
        idleFor(100);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        idleFor(100);
    }

    @Test
    public void aNextPageAskedForOfflineOrThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        RecyclerView grid = open(0, "love_red").findViewById(R.id.images_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);

        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With the active network disconnected, reaching the end fetches nothing, so the count
        // stays at 10.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        scrollToTheEnd(grid);
        assertEquals(10, grid.getAdapter().getItemCount());
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);

        // With the server down the fetch fails and shows the unable-to-retrieve toast. Once the
        // server is back, the next scroll to the end still gets the page.
        stopServer();
        scrollToTheEnd(grid);
        waitFor(() -> context.getString(R.string.unable_to_retrieve_data).equals(ShadowToast.getTextOfLatestToast()));
        startServer();
        scrollToTheEnd(grid);
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
    }

    @Test
    public void offlineItShowsTheNoInternetScreen() {
        // Offline, the screen shows the no-internet view with its retry button.
        goOffline();
        assertNotNull(open(0, "love_red").findViewById(R.id.btn_retry));
    }
}
