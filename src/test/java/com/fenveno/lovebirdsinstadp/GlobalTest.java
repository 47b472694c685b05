/*
 * Checks Global's refresh from the catalogue server. A first refreshIfStale stores the config, the
 * ad placements, two apps and the app background preference. A second call within the refresh
 * interval fetches nothing. A placement the server never sent resolves to an empty id.
 */
package com.fenveno.lovebirdsinstadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import core.AppFileUtils;

public class GlobalTest extends AppTestCase {

    @Test
    public void refreshStoresWhatTheServerSendsAndWaitsOutTheInterval() {
        Global.refreshIfStale(context.getPackageName());
        waitFor(() -> Global.database.getConfig() != null && Global.database.getApps() != null);

        // The stored last-update time must equal Global.currentTime.
        assertEquals(Global.currentTime, Global.database.getConfig().getLastUpdate());
        assertEquals("ca-app-pub-3940256099942544/6300978111", AppFileUtils.resolveAdUnitId("banner_CategoryActivity"));
        assertEquals(2, Global.database.getApps().size());
        // KEY_APP_BG must come back as 1 from the server's answer; the default of -1 would fail
        // the check.
        assertEquals(1, AppFileUtils.getPreference(AppFileUtils.KEY_APP_BG, -1, context));

        // Inside the refresh interval nothing is fetched: the cleared apps stay cleared.
        Global.database.clearApps();
        Global.refreshIfStale(context.getPackageName());
        // 1.5 seconds of looper time gives a wrongly started fetch the chance to store the apps
        // again.
        idleFor(1500);
        assertNull(Global.database.getApps());
        assertEquals(60, Global.adConfig.getRefreshInterval());
    }

    @Test
    public void aPlacementWithNoneStoredResolvesToBlank() {
        assertEquals("", AppFileUtils.resolveAdUnitId("banner_Nowhere"));
    }
}
