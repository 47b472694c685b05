/*
 * Drives the browsing screens against the catalogue server that AppTestCase starts: the splash
 * hands over to the start screen, whose buttons store a frame type and open the categories; a
 * category tap opens its packages, and a package tap opens the frame picker. Activities are built
 * with Robolectric, and each test reads the next started intent from the shadow of the activity
 * that should have started it. Wherever a list fills from a server answer, the test waits on the
 * main looper. The offline tests cut the network with goOffline and expect the categories stored
 * by an earlier online opening to show.
 */
package com.fenveno.lovebirdsinstadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import core.AppFileUtils;
import styleables.AppConfig;

public class BrowseTest extends AppTestCase {

    /**
     * AppConfig.screenWidth is a static field, so each test starts it at the display width rather
     * than at whatever an earlier test left in it.
     */
    @Before
    public void measureScreen() {
        AppConfig.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reads the category_name text of the list's laid-out child at this position. This matches the
     * adapter position because the tests first wait for the list to hold all its items.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.category_name)).getText().toString();
    }

    /** Opens the categories of the frame type the start screen's button stores. */
    private CategoryActivity openCategories(int button) {
        // Under Robolectric, the button click only records the intent it starts, so the category
        // screen is built from that recorded intent, with any extras the button put in it.
        AgreementActivity start = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        start.findViewById(button).performClick();
        return Robolectric.buildActivity(CategoryActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theSplashSetsTheCanvasAndHandsOverToTheStartScreen() {
        // Zeroed first, so the later assertion shows that the splash itself wrote the display
        // width into frameSize.
        AppConfig.frameSize = 0;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The hand-over happens only after the main looper runs, so the test peeks until an intent
        // is recorded; getNextStartedActivity then consumes it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(AgreementActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, AppConfig.frameSize);
    }

    @Test
    public void photoBackgroundsListsTypeOnesCategoriesAndATapOpensOne() {
        CategoryActivity categories = openCategories(R.id.backgrounds_button);
        // The backgrounds button must store frame type 1; the default of -1 makes an unset key
        // fail the assertion.
        assertEquals(1, AppFileUtils.getPreference(AppFileUtils.KEY_FRAME_TYPE, -1, context));
        RecyclerView list = categories.findViewById(R.id.category_recycler_view);
        // The list fills from the server's answer, which holds two categories of type 1.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Love Backgrounds", name(list, 0));
        assertEquals("Nature Backgrounds", name(list, 1));

        list.getChildAt(1).performClick();
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), next.getComponent().getClassName());
        // Nature Backgrounds, the second item, has id 4 in the served catalogue, and the tap must
        // pass that id as the category_id extra.
        assertEquals(4, next.getIntExtra("category_id", 0));
    }

    @Test
    public void aCategoryListsItsPackagesAndAPackageTapOpensItsFrames() {
        Intent intent = new Intent(context, SubCategoryActivity.class).putExtra("category_id", 1);
        SubCategoryActivity packages = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        RecyclerView strip = packages.findViewById(R.id.horizontal_recycler_view);
        RecyclerView grid = packages.findViewById(R.id.grid_recycler_view);
        // Category 1 must give one item in the horizontal strip and two in the grid.
        waitFor(() -> strip.getChildCount() == 1 && grid.getChildCount() == 2);

        grid.getChildAt(1).performClick();
        // The package tap records its choice in static AppConfig fields: name love_green and id 13
        // for the second grid item.
        assertEquals("love_green", AppConfig.packageName);
        assertEquals(13, AppConfig.packageId);
        assertEquals(SelectFrameActivity.class.getName(), shadowOf(packages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyListOfCategoriesOrPackagesDismissesTheLoadingDialog() {
        // The server lists no categories of frame type 2, nor packages in its category 5.
        AppFileUtils.setPreference(AppFileUtils.KEY_FRAME_TYPE, 2, context);
        Robolectric.buildActivity(CategoryActivity.class).setup();
        // The category screen has no intent here, so it takes frame type 2 from the stored
        // preference. An empty answer must still close the loading dialog, or waitFor fails after
        // ten seconds.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        Intent intent = new Intent(context, SubCategoryActivity.class).putExtra("category_id", 5);
        Robolectric.buildActivity(SubCategoryActivity.class, intent).setup();
        // getLatestDialog now returns the packages screen's dialog, since it was shown last.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineTheCategoriesStoredEarlierStillShow() {
        RecyclerView online = openCategories(R.id.frames_button).findViewById(R.id.category_recycler_view);
        waitFor(() -> online.getChildCount() == 2);

        // goOffline clears the active network info, so from here on the app sees no connection.
        goOffline();
        RecyclerView offline = openCategories(R.id.frames_button).findViewById(R.id.category_recycler_view);
        waitFor(() -> offline.getChildCount() == 2);
        // Couple Frames is still second, so the stored list keeps its order.
        assertEquals("Couple Frames", name(offline, 1));
    }

    @Test
    public void offlineWithNothingStoredTheCategoriesOfferRetry() {
        goOffline();
        // With no network and nothing stored, a retry button must be shown; findViewById returns
        // null when the view is absent.
        assertNotNull(openCategories(R.id.frames_button).findViewById(R.id.retry_button));
    }

    @Test
    public void backOnTheStartScreenOpensTheExitScreenWhoseYesClosesTheApp() {
        AgreementActivity start = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        start.onBackPressed();
        ShadowActivity.IntentForResult forExit = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), forExit.intent.getComponent().getClassName());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, forExit.intent).setup().get();
        exit.findViewById(R.id.yes_button).performClick();
        // Robolectric does not pass results between activities, so the exit screen's result code
        // and intent are handed to the start screen by hand; the yes answer must then finish the
        // start screen.
        shadowOf(start).receiveResult(forExit.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertTrue(start.isFinishing());
    }
}
