/*
 * Shows a list of local image file paths as ViewPager pages, one ImageView per page filling the
 * container. instantiateItem decodes each existing file through decodeSampledBitmap toward 800x480
 * and inserts it at index 0 of the container. destroyItem removes that same view, which
 * isViewFromObject accepts as the page key. saveState returns null, so no page state is kept for
 * restoration.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private static final int DECODE_WIDTH = 800;
    private static final int DECODE_HEIGHT = 480;
    /**
     * Each adapter keeps the list it was made with, which getCount and instantiateItem read.
     */
    public ArrayList imagePaths;
    Activity activity;

    public ImagePagerAdapter(Activity activity, ArrayList paths) {
        imagePaths = paths;
        this.activity = activity;
    }

    /** Removes the page view from the pager. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Decodes the file in two passes and keeps doubling inSampleSize while halving once more still
     * leaves both sides at or above the request. For example, a 4000x3000 file at 800x480 goes
     * from 1 to 2 (2000 and 1500 stay large enough), then to 4 (1000 and 750), and stops because
     * 4000/4/2 = 500 is below 800. The result is about 1000x750.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight, without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(filePath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int width = options.outWidth;
            int height = options.outHeight;
            int inSampleSize = 1;
            while (true) {
                if (width / inSampleSize / 2 < reqWidth || height / inSampleSize / 2 < reqHeight) {
                    break;
                }
                inSampleSize *= 2;
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            try (FileInputStream in = new FileInputStream(filePath)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException ex) {
            // An IOException from either stream is reported to Crashlytics, and the method returns
            // null.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return bitmap;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        final File imgFile = new File((String) imagePaths.get(position));

        if (imgFile.exists()) {
            imageView.setImageBitmap(decodeSampledBitmap((String) imagePaths.get(position), DECODE_WIDTH, DECODE_HEIGHT));
            container.addView(imageView, 0);
        }
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
