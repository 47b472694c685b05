/*
 * Robolectric tests of StickerStoreActivity and SelectStickerPackActivity against the test server.
 * On that server, pack "1" holds the hearts, "2" holds five shapes and "3" holds no stickers. The
 * store fetches the pack list into Global.database, and a pack set active there becomes one of the
 * picker's packs. Tests often set that flag directly instead of going through the store. The
 * picker loads a pack's stickers page by page as its grid scrolls, tracking paging with
 * loadingMore and noMorePages, and returns the chosen sticker's file path. Helpers tap views
 * through the activity's touch dispatch and check that a store cell's views lie on its card.
 */
package com.fenveno.lovebirdsinstadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.gallery.ImageGridAdapter;

import core.AdConfig;
import core.StickerPack;
import styleables.AppConfig;

/** The sticker store and the sticker picker, against the catalogue server. */
public class StickerPacksTest extends AppTestCase {

    /**
     * screenWidth and adConfig are static, so each test starts with the display's width and a
     * fresh AdConfig.
     */
    @Before
    public void asTheStartLeavesIt() {
        AppConfig.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        Global.adConfig = new AdConfig();
    }

    /** Opens the store; with none of the user's packs stored it fetches the store's list first. */
    private StickerStoreActivity openStore(Intent intent) {
        // The store is built with the given intent, which is null when the store is opened outside
        // the picker.
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class, intent).setup().get();
        // Either database list being non-null means the store's fetch of the pack list has landed.
        // The short idle then lets the screen lay out its lists.
        waitFor(() -> Global.database.getStickerPackages(false) != null || Global.database.getStickerPackages(true) != null);
        idleFor(100);
        return store;
    }

    /**
     * Waits until the list binds the given position, since cells appear only after their data
     * arrives and a layout runs.
     */
    private static RecyclerView.ViewHolder cell(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        waitFor(() -> view.findViewHolderForAdapterPosition(position) != null);
        return view.findViewHolderForAdapterPosition(position);
    }

    /**
     * The picker on the first page (12 stickers) of the hearts pack, added (with these other
     * packs) once the store has listed the packs. The page is taller than the screen: nothing more
     * is asked for until it is scrolled.
     */
    private SelectStickerPackActivity openPickerOnHearts(String... otherPacks) {
        // The store is opened and finished only so its fetch fills the database with packs before
        // one is made active.
        openStore(null).finish();
        Global.database.setPackageActive("1", true);
        for (String pack : otherPacks) {
            Global.database.setPackageActive(pack, true);
        }
        SelectStickerPackActivity picker = Robolectric.buildActivity(SelectStickerPackActivity.class).setup().get();
        // The picker is returned once its first page of 12 is in and laid out.
        waitFor(() -> picker.stickers.size() == 12);
        idleFor(300);
        return picker;
    }

    /** The cell's view with this id is shown, with a size, inside the cell's card. */
    private static View onCard(View cell, int id) {
        View view = cell.findViewById(id);
        ViewGroup card = cell.findViewById(R.id.folderCard);
        // The view's own rectangle is mapped into the card's coordinates.
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        card.offsetDescendantRectToMyCoords(view, bounds);
        // The view must be visible with a non-empty size and lie wholly inside the card, so none
        // of it falls off the card's edge.
        assertTrue(view.isShown() && !bounds.isEmpty());
        assertTrue(new Rect(0, 0, card.getWidth(), card.getHeight()).contains(bounds));
        return view;
    }

    private static void assertShowsTitleAndCount(View cell) {
        // The title and the count text must both be non-empty and sit on the card.
        assertTrue(((TextView) onCard(cell, R.id.textView1)).getText().length() > 0);
        assertTrue(((TextView) onCard(cell, R.id.textView3)).getText().length() > 0);
    }

    /** Touches the middle of the view where it is on screen, as a finger would. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates, where the activity's touch dispatch starts
        // hit-testing.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart pass through the whole view tree, so a view or parent that
        // takes the touch would block the click. The idle lets the click posted on the up run.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(50);
    }

    @Test
    public void addingAPackInTheStoreMakesItOneOfThePickersPacks() {
        // With no packs stored, the picker shows its empty view.
        SelectStickerPackActivity picker = Robolectric.buildActivity(SelectStickerPackActivity.class).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.emptyView).getVisibility());

        picker.findViewById(R.id.addBtn).performClick();
        // The add button starts the store for a result, and the store is then built from that same
        // intent.
        Intent intent = shadowOf(picker).getNextStartedActivityForResult().intent;
        StickerStoreActivity store = openStore(intent);
        // Clicking the first store pack fetches its 12 stickers into the database before it
        // appears among the user's packs.
        cell(store, R.id.storeRecyclerView, 0).itemView.performClick();
        // The pack's stickers are fetched into the database before the pack becomes the user's.
        waitFor(() -> Global.database.getStickerPackages(true) != null);
        assertEquals(12, Global.database.getStickers(1).size());

        // Back finishes the store with RESULT_OK. The result is handed to the picker by hand, and
        // the picker then lists hearts first and fills the grid.
        store.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        shadowOf(picker).receiveResult(intent, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        assertEquals(View.GONE, picker.findViewById(R.id.emptyView).getVisibility());
        assertEquals("hearts", ((StickerPack) picker.packs.get(0)).getPackage());
        assertTrue(((RecyclerView) picker.findViewById(R.id.stickerGrid)).getAdapter().getItemCount() >= 12);
    }

    @Test
    public void pickingAStickerReturnsAFileThatExists() {
        openStore(null).finish();
        // Pack 2 is made active, so the picker opens on shapes and downloads the first sticker
        // into stickerFolder.
        Global.database.setPackageActive("2", true);
        SelectStickerPackActivity picker = Robolectric.buildActivity(SelectStickerPackActivity.class).setup().get();
        File first = new File(SelectStickerPackActivity.stickerFolder, "shapes_01.png");
        cell(picker, R.id.stickerGrid, 0);
        waitFor(first::exists);

        // Picking the first cell returns RESULT_OK with imgPath, the path of that downloaded,
        // non-empty file.
        cell(picker, R.id.stickerGrid, 0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String path = shadowOf(picker).getResultIntent().getStringExtra("imgPath");
        assertEquals(first.getPath(), path);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    @Config(qualifiers = "land")
    public void scrollingToTheEndLoadsTheNextPageUntilOneIsExhausted() {
        SelectStickerPackActivity picker = openPickerOnHearts();
        RecyclerView grid = picker.findViewById(R.id.stickerGrid);
        assertEquals(12, picker.stickers.size());

        // A scroll far past the end asks for the next page: 2 more stickers make 14, and the
        // database holds them too. The following scroll gets an empty page, which sets noMorePages
        // and shows the toast.
        grid.scrollBy(0, 10000);
        waitFor(() -> picker.stickers.size() == 14 && !picker.loadingMore);
        assertEquals(14, Global.database.getStickers(1).size());
        grid.scrollBy(0, 10000);
        waitFor(() -> picker.noMorePages);
        assertEquals("No more stickers", ShadowToast.getTextOfLatestToast());

        // Once a page came back exhausted, scrolling asks for nothing (no loading cell is added).
        grid.scrollBy(0, -10000);
        // Scrolling back and to the end again leaves 14 in both the list and the adapter.
        grid.scrollBy(0, 10000);
        idleFor(300);
        assertEquals(14, picker.stickers.size());
        assertEquals(14, grid.getAdapter().getItemCount());
    }

    @Test
    public void theLoadingCellIsNotFlat() {
        SelectStickerPackActivity picker = Robolectric.buildActivity(SelectStickerPackActivity.class).setup().get();
        // A list with one null item binds as the loading cell, whose view type comes from
        // getItemViewType(0).
        ImageGridAdapter adapter = new ImageGridAdapter(new ArrayList<>(Collections.singletonList(null)), picker, 300, position -> { });
        RecyclerView.ViewHolder loading = adapter.createViewHolder(picker.findViewById(R.id.stickerGrid), adapter.getItemViewType(0));
        adapter.bindViewHolder(loading, 0);
        // Once bound, the loading cell's height must be positive so it takes up room in the grid.
        assertTrue(loading.itemView.getLayoutParams().height > 0);
    }

    @Test
    public void aPackWithNoStickersYetBlocksNeitherScreen() {
        StickerStoreActivity store = openStore(null);
        // The third store pack has no stickers, and adding it must still close the store's
        // progress dialog.
        cell(store, R.id.storeRecyclerView, 2).itemView.performClick();
        waitFor(() -> !store.progressDialog.isShowing());

        Global.database.setPackageActive("3", true);
        // The picker opened on that pack also closes its dialog, shows no stickers and marks
        // paging done.
        SelectStickerPackActivity picker = Robolectric.buildActivity(SelectStickerPackActivity.class).setup().get();
        waitFor(() -> !picker.progressDialog.isShowing());
        assertEquals(0, picker.stickers.size());
        assertTrue(picker.noMorePages);
    }

    @Test
    @Config(qualifiers = "land")
    public void aNextPageThatCannotBeHadLeavesThePagingOpen() {
        SelectStickerPackActivity picker = openPickerOnHearts();
        RecyclerView grid = picker.findViewById(R.id.stickerGrid);

        // With the server down, the scroll starts a fetch at once, which then fails and clears
        // loadingMore.
        stopServer();
        grid.scrollBy(0, 10000);
        assertTrue(picker.loadingMore);
        waitFor(() -> !picker.loadingMore);
        // Offline, the next scroll to the end asks for nothing, and the grid keeps its 12 with no
        // loading cell left behind.
        goOffline();
        grid.scrollBy(0, -10000);
        grid.scrollBy(0, 10000);
        idleFor(300);
        assertFalse(picker.loadingMore);
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void aPageAskedForBeforeAnotherPackIsPickedStaysOutOfIt() {
        SelectStickerPackActivity picker = openPickerOnHearts("2");
        // Position 1 of the pack list is shapes, the second active pack.
        View shapes = cell(picker, R.id.packList, 1).itemView;

        // The hearts' next page is still on its way when the shapes are picked.
        ((RecyclerView) picker.findViewById(R.id.stickerGrid)).scrollBy(0, 10000);
        // The scroll's request for the next hearts page has started, but its answer is not in yet
        // when shapes is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shapes.performClick();
        waitFor(() -> !picker.progressDialog.isShowing());
        idleFor(500);
        // Only the five shapes stickers remain: the late hearts page is neither added to them nor
        // stored under pack 2.
        assertEquals(5, picker.stickers.size());
        assertEquals(5, Global.database.getStickers(2).size());
    }

    @Test
    public void offlineBothScreensShowTheRetryView() {
        goOffline();
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        // Retrying while still offline leaves the store without its list, and exit finishes the
        // store with RESULT_OK.
        store.findViewById(R.id.retryBtn).performClick();
        assertNull(store.findViewById(R.id.storeRecyclerView));
        store.findViewById(R.id.exitBtn).performClick();
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());

        // The picker, also offline, shows its retry button and no sticker grid.
        SelectStickerPackActivity picker = Robolectric.buildActivity(SelectStickerPackActivity.class).setup().get();
        assertNotNull(picker.findViewById(R.id.retryBtn));
        assertNull(picker.findViewById(R.id.stickerGrid));
    }

    @Test
    public void removingAPackTakesItOutOfTheUsersPacks() {
        openStore(null).finish();
        Global.database.setPackageActive("1", true);
        SelectStickerPackActivity picker = Robolectric.buildActivity(SelectStickerPackActivity.class).setup().get();
        assertEquals(1, picker.packs.size());

        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        // The menu item opens the store for a result.
        toolbar.getMenu().performIdentifierAction(R.id.menuMore, 0);
        Intent intent = shadowOf(picker).getNextStartedActivityForResult().intent;
        StickerStoreActivity store = openStore(intent);
        // The user's pack is the first cell of the my-stickers list, and a pack not added is first
        // in the store list. Only the user's pack shows textView2.
        View added = cell(store, R.id.myStickerRecyclerView, 0).itemView;
        View notAdded = cell(store, R.id.storeRecyclerView, 0).itemView;
        assertShowsTitleAndCount(added);
        assertShowsTitleAndCount(notAdded);
        assertEquals(View.VISIBLE, added.findViewById(R.id.textView2).getVisibility());
        assertEquals(View.GONE, notAdded.findViewById(R.id.textView2).getVisibility());
        // A real tap on the added pack's more icon removes it, leaving the database with no user
        // packs.
        tap(store, onCard(added, R.id.moreImage));
        assertNull(Global.database.getStickerPackages(true));

        Toolbar storeBar = store.findViewById(R.id.toolbar);
        // Clicking each ImageButton child of the toolbar, its navigation button among them,
        // finishes the store with RESULT_OK.
        for (int i = 0; i < storeBar.getChildCount(); i++) {
            if (storeBar.getChildAt(i) instanceof ImageButton) {
                storeBar.getChildAt(i).performClick();
            }
        }
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        // Given the result, the picker has no packs left, shows its empty view and has no
        // pack-list adapter.
        shadowOf(picker).receiveResult(intent, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.emptyView).getVisibility());
        assertNull(((RecyclerView) picker.findViewById(R.id.packList)).getAdapter());
    }
}
