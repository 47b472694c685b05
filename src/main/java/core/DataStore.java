package core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local copy of what the catalogue server sends: the ad config and placements, the listed
 * apps, the categories, packages and frames of each frame type, and the sticker packs with their
 * stickers. Rows are keyed by the server's ids, so saving an entry again replaces it. Every list
 * getter answers null when nothing is stored.
 */
public class DataStore extends SQLiteOpenHelper {
    private static final String DB_NAME = "catalogue.db";
    private static final int DB_VERSION = 1;

    public DataStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE config (id INTEGER PRIMARY KEY, last_update TEXT, refresh_interval INTEGER,"
                + " ads_enabled INTEGER, banner_enabled INTEGER, native_enabled INTEGER,"
                + " interstitial_enabled INTEGER, max_ad_failures INTEGER, share_link TEXT)");
        db.execSQL("CREATE TABLE placements (placement_key TEXT PRIMARY KEY, placement_id TEXT)");
        db.execSQL("CREATE TABLE apps (position INTEGER PRIMARY KEY, app_name TEXT, app_package TEXT, app_icon TEXT)");
        db.execSQL("CREATE TABLE categories (category_id INTEGER, frame_type INTEGER, category_name TEXT,"
                + " category_image TEXT, PRIMARY KEY (category_id, frame_type))");
        db.execSQL("CREATE TABLE packages (package_id INTEGER, frame_type INTEGER, category_id INTEGER,"
                + " package_name TEXT, package_title TEXT, name TEXT, image_path TEXT, thumb TEXT, image TEXT,"
                + " horizontal INTEGER, PRIMARY KEY (package_id, frame_type))");
        db.execSQL("CREATE TABLE frames (frame_id INTEGER, frame_type INTEGER, package_key TEXT, frame_name TEXT,"
                + " frame_path TEXT, PRIMARY KEY (frame_id, frame_type, package_key))");
        db.execSQL("CREATE TABLE sticker_packs (pack_id INTEGER PRIMARY KEY, package TEXT, name TEXT, title TEXT,"
                + " sticker_count INTEGER, folder_path TEXT, image TEXT, active INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE stickers (sticker_id INTEGER, pack_id INTEGER, file_name TEXT, image_path TEXT,"
                + " PRIMARY KEY (sticker_id, pack_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void replace(String table, ContentValues values) {
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores the "result" of the catalog request as the one config, with the time it came. */
    public void saveConfig(JSONObject config, String time) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("last_update", time);
        values.put("refresh_interval", config.getInt("refresh_interval"));
        values.put("ads_enabled", config.getInt("ads_enabled"));
        values.put("banner_enabled", config.getInt("banner_enabled"));
        values.put("native_enabled", config.getInt("native_enabled"));
        values.put("interstitial_enabled", config.getInt("interstitial_enabled"));
        values.put("max_ad_failures", config.getInt("max_ad_failures"));
        values.put("share_link", config.optString("share_link", null));
        replace("config", values);
    }

    /** The stored config, or null when none is stored. */
    public AdConfig getConfig() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT last_update, refresh_interval, ads_enabled,"
                + " banner_enabled, native_enabled, interstitial_enabled, max_ad_failures, share_link"
                + " FROM config WHERE id = 1", null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            return new AdConfig(c.getString(0), c.getInt(1), c.getInt(2) == 1, c.getInt(3) == 1,
                    c.getInt(4) == 1, c.getInt(5) == 1, c.getInt(6), c.getString(7));
        }
    }

    /** Stores one entry of "placement_list": the ad unit id under its key. */
    public void savePlacement(JSONObject placement) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("placement_key", placement.getString("placement_key"));
        values.put("placement_id", placement.getString("placement_id"));
        replace("placements", values);
    }

    /** The ad unit id saved under the key, or null when none is stored. */
    public String getPlacement(String key) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT placement_id FROM placements WHERE placement_key = ?", new String[]{key})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void clearApps() {
        getWritableDatabase().delete("apps", null, null);
    }

    /** Stores one entry of "app_list" at its position in the list. */
    public void saveApp(JSONObject app, int index) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("position", index);
        values.put("app_name", app.getString("app_name"));
        values.put("app_package", app.getString("app_package"));
        values.put("app_icon", app.getString("app_icon"));
        replace("apps", values);
    }

    /**
     * The listed apps in their order, each a map with the keys "app_name", "app_package" and
     * "app_icon" (the encrypted icon path), or null when none is stored.
     */
    public ArrayList getApps() {
        ArrayList<HashMap<String, String>> apps = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT app_name, app_package, app_icon FROM apps ORDER BY position", null)) {
            while (c.moveToNext()) {
                HashMap<String, String> app = new HashMap<>();
                app.put("app_name", c.getString(0));
                app.put("app_package", c.getString(1));
                app.put("app_icon", c.getString(2));
                apps.add(app);
            }
        }
        return apps.isEmpty() ? null : apps;
    }

    /** Stores one entry of "category_applist" under the frame type. */
    public void saveCategoryApps(JSONObject category, int frameType) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("category_id", category.getInt("category_id"));
        values.put("frame_type", frameType);
        values.put("category_name", category.getString("category_name"));
        values.put("category_image", category.getString("category_image"));
        replace("categories", values);
    }

    /** The categories of the frame type (CategoryItem), or null when none is stored. */
    public ArrayList getCategories(int frameType) {
        ArrayList<CategoryItem> categories = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT category_id, category_name, category_image"
                + " FROM categories WHERE frame_type = ? ORDER BY category_id", new String[]{String.valueOf(frameType)})) {
            while (c.moveToNext()) {
                categories.add(new CategoryItem(c.getInt(0), c.getString(1), c.getString(2)));
            }
        }
        return categories.isEmpty() ? null : categories;
    }

    /** Stores one entry of "package_list" under the frame type. */
    public void insertPackage(JSONObject pkg, int frameType) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("package_id", pkg.getInt("package_id"));
        values.put("frame_type", frameType);
        values.put("category_id", pkg.getInt("applist_category_id"));
        values.put("package_name", pkg.getString("package_name"));
        values.put("package_title", pkg.getString("package_title"));
        values.put("name", pkg.getString("name"));
        values.put("image_path", pkg.getString("package_image_path"));
        values.put("thumb", pkg.getString("package_thumb"));
        values.put("image", pkg.getString("package_image"));
        values.put("horizontal", pkg.getInt("is_horizontal"));
        replace("packages", values);
    }

    /**
     * The packages (FramePackage) of a category of the frame type, either those shown in the
     * horizontal strip or those of the grid, or null when none is stored.
     */
    public ArrayList getPackages(int frameType, int categoryId, boolean horizontal) {
        ArrayList<FramePackage> packages = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT package_id, package_name, package_title, name,"
                + " image_path, thumb, image FROM packages WHERE frame_type = ? AND category_id = ? AND horizontal = ?"
                + " ORDER BY package_id", new String[]{String.valueOf(frameType), String.valueOf(categoryId),
                horizontal ? "1" : "0"})) {
            while (c.moveToNext()) {
                packages.add(new FramePackage(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6)));
            }
        }
        return packages.isEmpty() ? null : packages;
    }

    /** Stores one entry of "frames" under the frame type and the package key. */
    public void insertFrame(JSONObject frame, int frameType, String packageKey) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("frame_id", frame.getInt("frame_id"));
        values.put("frame_type", frameType);
        values.put("package_key", packageKey);
        values.put("frame_name", frame.getString("frame_name"));
        values.put("frame_path", frame.getString("frame_path"));
        replace("frames", values);
    }

    /** The frames (FrameInfo) of a package of the frame type, or null when none is stored. */
    public ArrayList getFrames(int frameType, String packageKey) {
        ArrayList<FrameInfo> frames = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT frame_id, frame_name, frame_path FROM frames"
                + " WHERE frame_type = ? AND package_key = ? ORDER BY frame_id",
                new String[]{String.valueOf(frameType), packageKey})) {
            while (c.moveToNext()) {
                FrameInfo frame = new FrameInfo();
                frame.setFrameId(c.getInt(0));
                frame.setFrameName(c.getString(1));
                frame.setFramePath(c.getString(2));
                frames.add(frame);
            }
        }
        return frames.isEmpty() ? null : frames;
    }

    /**
     * Stores one pack of the store list with the response's folder path. A pack already stored
     * is updated and keeps its active flag; a new one is inactive.
     */
    public void addStickerPackage(JSONObject pack, String folderPath) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("package", pack.getString("sticker_package"));
        values.put("name", pack.getString("sticker_pkg_name"));
        values.put("title", pack.getString("sticker_pkg_title"));
        values.put("sticker_count", pack.getInt("sticker_count"));
        values.put("folder_path", folderPath);
        values.put("image", pack.getString("sticker_pkg_image"));
        int id = pack.getInt("sticker_pkg_id");
        SQLiteDatabase db = getWritableDatabase();
        if (db.update("sticker_packs", values, "pack_id = ?", new String[]{String.valueOf(id)}) == 0) {
            values.put("pack_id", id);
            db.insert("sticker_packs", null, values);
        }
    }

    /** The user's packs (active) or the store's (inactive), as StickerPack, or null when none is stored. */
    public ArrayList getStickerPackages(boolean active) {
        ArrayList<StickerPack> packs = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT pack_id, package, name, title, sticker_count,"
                + " folder_path, image, active FROM sticker_packs WHERE active = ? ORDER BY pack_id",
                new String[]{active ? "1" : "0"})) {
            while (c.moveToNext()) {
                packs.add(new StickerPack(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4),
                        c.getString(5), c.getString(6), c.getInt(7) == 1));
            }
        }
        return packs.isEmpty() ? null : packs;
    }

    /** Marks the pack as the user's (true) or gives it back to the store (false). */
    public void setPackageActive(String packId, boolean active) {
        ContentValues values = new ContentValues();
        values.put("active", active ? 1 : 0);
        getWritableDatabase().update("sticker_packs", values, "pack_id = ?", new String[]{packId});
    }

    /** Stores one sticker of the pack. */
    public void saveSticker(JSONObject sticker, int packId) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("sticker_id", sticker.getInt("sticker_id"));
        values.put("pack_id", packId);
        values.put("file_name", sticker.getString("sticker_image_name"));
        values.put("image_path", sticker.getString("sticker_image_path"));
        replace("stickers", values);
    }

    /** The stickers (RemoteImage) of the pack, or null when none is stored. */
    public ArrayList getStickers(int packId) {
        ArrayList<RemoteImage> stickers = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT sticker_id, file_name, image_path FROM stickers"
                + " WHERE pack_id = ? ORDER BY sticker_id", new String[]{String.valueOf(packId)})) {
            while (c.moveToNext()) {
                RemoteImage sticker = new RemoteImage();
                sticker.setId(c.getInt(0));
                sticker.setFileName(c.getString(1));
                sticker.setImagePath(c.getString(2));
                stickers.add(sticker);
            }
        }
        return stickers.isEmpty() ? null : stickers;
    }
}
