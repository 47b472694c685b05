/*
 * Runs DataStore against Robolectric's application context to check two things: an empty store
 * answers null from every getter, and adding a sticker pack again under the same id keeps its
 * active flag while taking the new fields.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own DataStore
     * object.
     */
    private final DataStore store = new DataStore(RuntimeEnvironment.getApplication());

    @Test
    public void gettersAnswerNullWhenNothingIsStored() {
        assertNull(store.getConfig());
        assertNull(store.getPlacement("banner_CategoryActivity"));
        assertNull(store.getApps());
        assertNull(store.getCategories(0));
        assertNull(store.getPackages(0, 1, true));
        assertNull(store.getFrames(0, "love_red"));
        assertNull(store.getStickerPackages(true));
        assertNull(store.getStickerPackages(false));
        assertNull(store.getStickers(1));
    }

    @Test
    public void refetchingTheStoreListKeepsAPacksActiveFlag() throws Exception {
        JSONObject pack = new JSONObject().put("sticker_pkg_id", 1).put("sticker_package", "hearts")
                .put("sticker_pkg_name", "Hearts").put("sticker_pkg_title", "Lovely Hearts")
                .put("sticker_count", 14).put("sticker_pkg_image", "heart_red.png");
        store.addStickerPackage(pack, "folder");
        store.setPackageActive("1", true);
        // put changes the same JSONObject, so this second add carries the same id 1 with
        // sticker_count 15.
        store.addStickerPackage(pack.put("sticker_count", 15), "folder");

        ArrayList active = store.getStickerPackages(true);
        // A single entry shows the second add replaced the pack with id 1 instead of adding a
        // copy. The pack stays active and carries the new count of 15.
        assertEquals(1, active.size());
        assertTrue(((StickerPack) active.get(0)).isActive());
        assertEquals(15, ((StickerPack) active.get(0)).getCount());
        // With the only pack active, the inactive list comes back null rather than empty.
        assertNull(store.getStickerPackages(false));

        store.setPackageActive("1", false);
        // Once deactivated, the same pack is listed among the inactive ones.
        assertFalse(((StickerPack) store.getStickerPackages(false).get(0)).isActive());
    }
}
