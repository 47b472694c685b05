package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenveno.lovebirdsinstadp.R;
import com.fenveno.lovebirdsinstadp.ViewFilesActivity;

/**
 * The saved images' grid below Android 10: one thumbnail per file path, in the order the paths
 * are added. The paths are kept in ViewFilesActivity.filePaths, the list that a tapped position
 * and the share screen's pager index.
 */
public class FileGridAdapter extends BaseAdapter {
    private static final int THUMB_SIZE = 300;
    private final Context context;

    public FileGridAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        ViewFilesActivity.filePaths.clear();
    }

    public void addFile(String path) {
        ViewFilesActivity.filePaths.add(path);
    }

    @Override
    public int getCount() {
        return ViewFilesActivity.filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return ViewFilesActivity.filePaths.get(position);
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
        imageView.setImageBitmap(ImagePagerAdapter.decodeSampledBitmap(ViewFilesActivity.filePaths.get(position),
                THUMB_SIZE, THUMB_SIZE));
        return cell;
    }
}
