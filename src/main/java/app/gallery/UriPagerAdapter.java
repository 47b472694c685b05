/*
 * Shows a list of MediaItem entries as ViewPager pages, each an ImageView filling the container
 * and fed from the item's URI. It uses the same page-as-key scheme as ImagePagerAdapter:
 * destroyItem removes the view and isViewFromObject compares by identity. It passes the URI
 * straight to the view, with no downsampling.
 */
package app.gallery;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import core.MediaItem;

import java.util.ArrayList;

public class UriPagerAdapter extends PagerAdapter {
    /**
     * Each adapter keeps the list it was made with.
     */
    public ArrayList items;
    Activity activity;


    public UriPagerAdapter(Activity activity, ArrayList items) {
        this.items = items;
        this.activity = activity;
    }

    /** Removes the page view from the pager. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        MediaItem mediaItem = (MediaItem) items.get(position);

        if (mediaItem != null) {
            // setImageURI decodes the content on the calling thread at its full size.
            imageView.setImageURI(mediaItem.getUri());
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
