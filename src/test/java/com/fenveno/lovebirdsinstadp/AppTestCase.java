package com.fenveno.lovebirdsinstadp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import core.AppFileUtils;
import server.CatalogueServer;
import util.MessageUtil;

/**
 * The app as Robolectric creates it (Global from the manifest), with the catalogue server up on
 * the port that the setting server_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Context context;
    private CatalogueServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new CatalogueServer(Uri.parse(context.getString(R.string.server_url)).getPort());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the app's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idleFor(20);
        }
    }

    /** Runs the main looper for this long, to let requests that should not happen show. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The image the media store holds under this name in the app's folder. */
    protected Bitmap savedImage(String fileName) throws IOException {
        Uri uri = AppFileUtils.getImageUri(fileName, context);
        assertNotNull(fileName + " is not in the media store", uri);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Picks the font list's family at this position, waits for the editor's typeface to change
     * and draws the text's view; no font request may have failed (they toast).
     */
    protected static Bitmap pickFont(RecyclerView fonts, int position, Supplier<Typeface> typeface, View texts) {
        Typeface before = typeface.get();
        waitFor(() -> fonts.findViewHolderForAdapterPosition(position) != null);
        fonts.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> typeface.get() != before);
        assertNull(ShadowToast.getTextOfLatestToast());
        return MessageUtil.captureView(texts);
    }

    protected static void assertWhite(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240);
    }

    /** The ad config and placements that the catalogue server sends, as the app's current config. */
    protected void useServerAdConfig() {
        Global.refreshRemoteData(context.getPackageName());
        waitFor(() -> Global.database.getConfig() != null);
        Global.adConfig = Global.database.getConfig();
    }

    /**
     * Fails the container's adaptive banner with a network error (code 2) as often as the failure
     * limit allows a new request, then once more: that last failure makes no new banner.
     */
    protected static void assertAdaptiveBannerStopsAtTheFailureLimit(ViewGroup container) {
        for (int i = 0; i < Global.adConfig.getMaxAdFailures(); i++) {
            ((AdView) container.getChildAt(0)).getAdListener().onAdFailedToLoad(new LoadAdError(2));
        }
        AdView last = (AdView) container.getChildAt(0);
        last.getAdListener().onAdFailedToLoad(new LoadAdError(2));
        assertSame(last, container.getChildAt(0));
    }

    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
