package core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.fenveno.lovebirdsinstadp.Global;
import com.fenveno.lovebirdsinstadp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import base.BaseApplication;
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
    /** The editors load frames and previews at full size. */
    public static final int placeholderRes = TYPE_FULL;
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
}
