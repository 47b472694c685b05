package core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.fenveno.lovebirdsinstadp.Global;
import com.fenveno.lovebirdsinstadp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import base.BaseApplication;
import util.MessageUtil;
import util.PrefsHelper;

/**
 * The app's stored numbers, folders, server addresses and images.
 */
public class AppFileUtils {
    public static final String KEY_FRAME_TYPE = "frame_type";
    public static final String KEY_APP_BG = "app_bg";

    /** How loadImage sizes an image: a thumbnail, or full size. */
    public static final int TYPE_THUMB = 1;
    public static final int TYPE_FULL = 2;
    private static final int THUMB_SIZE = 300;

    public static void setPreference(String key, int value, Context context) {
        PrefsHelper.prefs(context).edit().putInt(key, value).apply();
    }

    public static int getPreference(String key, int defaultValue, Context context) {
        return PrefsHelper.prefs(context).getInt(key, defaultValue);
    }

    /** Creates the app's folders that Global names. */
    public static void init() {
        for (String dir : new String[]{Global.frameDir, Global.cropDir, Global.downloadDir, Global.appDataDir}) {
            if (dir != null) {
                new File(dir).mkdirs();
            }
        }
    }

    /** True for a missing or blank unit id, URL or path. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** A server path as a URL on the catalogue server that the resource server_url names. */
    public static String resolveUrl(String path) {
        if (isBlank(path)) {
            return "";
        }
        return BaseApplication.getContext().getString(R.string.server_url) + path;
    }

    /** The placement that the server's config stored under this key, "" when none. */
    public static String resolveAdUnitId(String key) {
        String placement = Global.database.getPlacement(key);
        return placement == null ? "" : placement;
    }

    /** Shows a local file or a URL in the view; a URL loads in the background. */
    public static void loadImage(Context context, int type, ImageView view, String path) {
        if (isBlank(path)) {
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            int size = type == TYPE_THUMB ? THUMB_SIZE : 0;
            Global.getRequestQueue(context).add(new ImageRequest(path, view::setImageBitmap, size, size,
                    ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
        } else {
            view.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    /** Downloads the image at the URL into the file, as PNG, in the background. */
    public static void downloadImage(Context context, String tag, File file, String url) {
        Request<Bitmap> request = new ImageRequest(url, bitmap -> {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null);
        request.setTag(tag);
        Global.getRequestQueue(context).add(request);
    }

    /** The folder where the media store keeps the app's images: Pictures/app_folder/. */
    private static String savedImagesPath(Context context) {
        return Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.app_folder) + File.separator;
    }

    /**
     * Saves the bitmap as a JPEG named fileName in the app's Pictures folder through the media
     * store (Android 10 and above); a failed save shows a message on the activity.
     */
    public static void saveToGallery(Context context, Activity activity, Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, savedImagesPath(context));
        ContentResolver resolver = context.getContentResolver();
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtil.show(activity, activity.getString(R.string.operation_failed));
        }
    }

    /**
     * The images in the app's Pictures folder (Android 10 and above), newest name first: the
     * names begin with the time they were saved.
     */
    public static ArrayList<MediaItem> listSavedMedia(Context context) {
        ArrayList<MediaItem> items = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.RELATIVE_PATH};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.MediaColumns.RELATIVE_PATH + "=?", new String[]{savedImagesPath(context)},
                MediaStore.MediaColumns.DISPLAY_NAME + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                items.add(new MediaItem(uri, cursor.getString(1), cursor.getString(2) + cursor.getString(1)));
            }
        }
        return items;
    }

    /** The media-store Uri of the image named fileName in the app's Pictures folder, or null. */
    public static Uri getImageUri(String fileName, Context context) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=? AND " + MediaStore.MediaColumns.RELATIVE_PATH + "=?",
                new String[]{fileName, savedImagesPath(context)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        return null;
    }

    /**
     * Decodes the image at the Uri, downsampled by a power of two while both sides stay at or
     * above requiredSize: 4000x3000 with 1000 gives 2000x1500.
     */
    public static Bitmap decodeUri(Uri uri, Context context, int requiredSize) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        while (options.outWidth / sampleSize / 2 >= requiredSize && options.outHeight / sampleSize / 2 >= requiredSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
