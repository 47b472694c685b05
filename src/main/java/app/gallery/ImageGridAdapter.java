package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenveno.lovebirdsinstadp.Global;
import com.fenveno.lovebirdsinstadp.R;

import core.AppFileUtils;
import core.RemoteImage;
import styleables.AppConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * RecyclerView adapter that displays a grid of images.
 *
 * <p>It exposes two item view types:
 *
 * <ul>
 *   <li>{@code viewTypeImage}: regular thumbnail cell ({@link ImageHolder})</li>
 *   <li>{@code viewTypeProgress}: loading cell ({@link LoadingHolder})</li>
 * </ul>
 *
 * <h3>Encrypted remote images</h3>
 * The adapter builds a thumbnail path by decrypting an encrypted name
 * (via {@code Global.cipher.decrypt(...)}) and resolving it to a server URL. If a non-empty cached thumbnail exists locally, it is loaded;
 * otherwise the thumbnail is loaded from its remote path and downloaded to the cache.
 */
public class ImageGridAdapter extends RecyclerView.Adapter {

    /** Items displayed by the adapter. A null item represents a loading placeholder. */
    private ArrayList items;

    /** View type for an image thumbnail cell. */
    private final int viewTypeImage = 0;

    /** View type for a progress/loading cell. */
    private final int viewTypeProgress = 1;

    /** Click listener for image cells. */
    private ImageClickListener listener;

    /** Context used for resources and file operations. */
    Context context;

    /** Item width in pixels (used to size list cells and placeholders). */
    int itemWidth, /** Item height in pixels (used to size loading placeholders). */
            itemHeight;

    /**
     * Initializes the adapter.
     *
     * @param items     list of image items (null entries represent loading state)
     * @param context   context used for file access and image loading
     * @param itemWidth width of each cell (pixels)
     * @param listener  click listener for image cells
     */
    public ImageGridAdapter(ArrayList items,
                            Context context, int itemWidth, ImageClickListener listener) {
        this.items = items;
        this.context = context;
        this.itemWidth = itemWidth;
        // As tall as a thumbnail cell (see bindImageHolder), so a loading cell shows.
        this.itemHeight = (int) (itemWidth / 1.6);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero cells, so no bind ever runs against it.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than viewTypeImage gets a loading cell.
        if (viewType == viewTypeImage) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_cell, parent, false);

            return new ImageHolder(view, listener);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_cell, parent, false);

            return new LoadingHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which getItemViewType fixed when the holder was created.
        if (holder instanceof ImageHolder) {
            bindImageHolder((ImageHolder) holder, position);
        } else if (holder instanceof LoadingHolder) {
            bindProgressHolder((LoadingHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A null list or a null entry yields a loading cell. This keeps null entries away from the
        // RemoteImage cast in bindImageHolder.
        if (items == null) {
            return viewTypeProgress;
        } else {
            return items.get(position) != null ? viewTypeImage : viewTypeProgress;
        }
    }

    /**
     * Binds an image thumbnail item.
     *
     * <p>Thumbnail path resolution:
     * <pre>
     * encrypted = remoteImage.getImagePath()
     * plain = Global.cipher.decrypt(encrypted)
     * url = AppFileUtils.resolveUrl(plain.trim())
     * </pre>
     */
    private void bindImageHolder(ImageHolder holder, int position) {
        if (items == null)
            return;

        // Non-null here, because null entries are given viewTypeProgress and never reach an
        // ImageHolder.
        RemoteImage remoteImage = (RemoteImage) items.get(position);

        ImageView thumbnail = holder.image;

        thumbnail.setContentDescription(remoteImage.getFileName());

        // Height is width / 1.6, truncated to int. For example, a 320 px cell is 200 px tall.
        thumbnail.getLayoutParams().height = (int) (itemWidth / 1.6);

        thumbnail.getLayoutParams().width = itemWidth;

        // The params were changed in place on a view that may be recycled, so a new layout pass
        // must be requested.
        thumbnail.requestLayout();

        // The cached copy is named by the plain file name inside the hidden cache folder. This is
        // the same path that downloadThumbnail writes to.
        File file = new File(Global.downloadDir + "/." + AppConfig.packId + "/",
                remoteImage.getFileName());

        if (!file.exists()) {
            downloadThumbnail(thumbnail, remoteImage);
        } else {
            // Size is counted in whole KB, rounded down. A file under 1024 bytes counts as 0 and
            // is fetched again: 800 bytes gives 0, 2048 bytes gives 2.
            int sizeInKb = Integer.parseInt(String.valueOf(file.length() / 1024));
            if (sizeInKb == 0) {
                downloadThumbnail(thumbnail, remoteImage);
            } else {
                String path = Global.downloadDir + "/." + AppConfig.packId + "/" + remoteImage.getFileName();
                AppFileUtils.loadImage(context, AppFileUtils.TYPE_THUMB, thumbnail, path);
            }
        }
    }

    /**
     * Loads a thumbnail from its remote path and downloads it into the app cache folder.
     *
     * <p>The remote path is built from the decrypted name.</p>
     *
     * @param thumbnail   destination view to load
     * @param remoteImage encrypted remote metadata
     */
    private void downloadThumbnail(ImageView thumbnail, RemoteImage remoteImage) {
        if (remoteImage == null)
            return;


        String filename = "";
        String encryptedName = remoteImage.getImagePath();
        try {
            // If decryption or either load throws, the exception is only printed and the view
            // keeps whatever image it had, possibly one from a recycled cell.
            filename = new String(Global.cipher.decrypt(encryptedName));
            String path = AppFileUtils.resolveUrl(filename.trim());

            // The view is filled straight from the remote path. The cache copy written next is
            // what later binds pick up.
            AppFileUtils.loadImage(context, AppFileUtils.TYPE_THUMB, thumbnail, path);

            // The file name matches the cache check in bindImageHolder, so once the download
            // finishes, later binds load the local file.
            File file = new File(Global.downloadDir + "/." + AppConfig.packId + "/" + remoteImage.getFileName());
            AppFileUtils.downloadImage(context, AppConfig.DOWNLOAD_TYPE, file, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a progress placeholder cell.
     *
     * <p>This keeps the placeholder sized consistently with the grid.</p>
     */
    private void bindProgressHolder(LoadingHolder holder, int position) {
        CardView card = holder.card;

        card.getLayoutParams().height = itemHeight;

        card.getLayoutParams().width = itemWidth;

        card.requestLayout();
    }

    /**
     * Click listener for image thumbnails.
     */
    public interface ImageClickListener {
        /** Invoked when the user taps an image cell. */
        public void onItemClick(int position);
    }

    /**
     * Progress placeholder holder.
     *
     * <p>The item view contains a {@link CardView} and a {@link ProgressBar}; the card is
     * resized to the computed cell geometry.</p>
     */
    private class LoadingHolder extends RecyclerView.ViewHolder {
        /** Progress indicator view. */
        ProgressBar progressBar;
        /** Card wrapper for placeholder cell sizing. */
        CardView card;

        /** Finds progress and card views. */
        public LoadingHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadingProgress);
            card = itemView.findViewById(R.id.cardView);

        }
    }

    /**
     * Holder for image thumbnail cells.
     *
     * <p>The root view click is forwarded to {@link ImageClickListener} with the holder's
     * position.</p>
     */
    public static class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /** Thumbnail image view. */
        ImageView image;
        /** Image container view. */
        RelativeLayout container;
        /** Click listener. */
        ImageClickListener listener;

        /** Finds views and wires click handling. */
        public ImageHolder(View itemView, ImageClickListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);

            container = itemView.findViewById(R.id.rlImageContainer);

            this.listener = listener;

            // The whole cell is the click target, and it reports to the listener the adapter was
            // given.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition());
        }
    }

}
