/*
 * Checks the exit screen. Its yes button and back both finish it with RESULT_OK and a code extra,
 * 11 for yes and 12 for back. Its grid lists the apps stored from the catalogue server and opens a
 * tapped app's store page, which is built from the app's package.
 */
package com.fenveno.lovebirdsinstadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import styleables.AppConfig;

public class ExitActivityTest extends AppTestCase {

    @Test
    public void yesAnswersElevenAndBackTwelve() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.yes_button).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // The code is a string extra, so it is compared as "11", not as a number.
        assertEquals("11", shadowOf(exit).getResultIntent().getStringExtra("code"));

        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertEquals("12", shadowOf(exit).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void theGridListsTheStoredAppsAndATapOpensOneByItsPackage() {
        // Global.appList is reset, so apps left by an earlier test cannot add to the two the
        // server sends.
        Global.appList = new ArrayList();
        AppConfig.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        Global.refreshRemoteData(context.getPackageName());
        waitFor(() -> Global.database.getApps() != null);

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        RecyclerView grid = exit.findViewById(R.id.grid_recycler_view);
        // The test waits for the second item's icon as well as the item count, since the icon can
        // arrive later than the item.
        waitFor(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.app_icon)).getDrawable() != null);
        assertEquals("Sample Stickers", ((TextView) grid.getChildAt(1).findViewById(R.id.app_name)).getText().toString());

        grid.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=org.example.samplestickers",
                shadowOf(exit).getNextStartedActivity().getDataString());
    }
}
