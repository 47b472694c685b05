package core;

import android.net.Uri;

/**
 * A saved image, as the media store lists it.
 */
public class MediaItem {
    private final Uri uri;
    private final String name;
    private final String path;

    public MediaItem(Uri uri, String name, String path) {
        this.uri = uri;
        this.name = name;
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    /** The display name. */
    public String getName() {
        return name;
    }

    /** The folder and the display name. */
    public String getPath() {
        return path;
    }
}
