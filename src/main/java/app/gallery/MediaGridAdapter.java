package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenveno.lovebirdsinstadp.R;

import core.AppFileUtils;
import core.MediaItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The saved images' grid on Android 10 and above: one thumbnail per {@link MediaItem}, decoded
 * from its media-store Uri, in the order of the list, which ViewFilesActivity indexes by the
 * tapped position.
 */
public class MediaGridAdapter extends BaseAdapter {
    private static final int THUMB_SIZE = 300;
    private final Context context;
    private final ArrayList<MediaItem> items;

    public MediaGridAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.image_cell, parent, false);
        ImageView imageView = cell.findViewById(R.id.imageView);
        try {
            imageView.setImageBitmap(AppFileUtils.decodeUri(items.get(position).getUri(), context, THUMB_SIZE));
        } catch (IOException e) {
            // An image that can no longer be read leaves its cell empty.
            imageView.setImageDrawable(null);
            e.printStackTrace();
        }
        return cell;
    }
}
