package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenveno.lovebirdsinstadp.Global;
import com.fenveno.lovebirdsinstadp.R;

import core.AppFileUtils;
import core.FramePackage;

import java.util.ArrayList;

/**
 * RecyclerView adapter that displays a grid of media images.
 *
 * <p>Each {@link FramePackage} is loaded from its decrypted path followed by its fallback
 * URL; when the fallback URL is blank, the URL is used instead.
 * The image is loaded via {@code AppFileUtils.loadImage(..., AppFileUtils.TYPE_FULL, ...)}.</p>
 */
public class MediaGridFallbackAdapter extends RecyclerView.Adapter {

    /**
     * Click listener for media cells.
     */
    public interface MediaFallbackListener {
        void onFallbackMediaClick(int position);
    }



    private ArrayList items;

    private MediaFallbackListener listener;

    Context context;

    int itemWidth, itemHeight;

    /**
     * Creates the adapter with the given data and configuration.
     *
     * @param items   media items
     * @param context context for resources and image loading
     * @param width   cell width in pixels
     * @param height  cell height in pixels
     * @param listener click callback
     */
    public MediaGridFallbackAdapter(ArrayList items, Context context,
                                    int width, int height, MediaFallbackListener listener) {
        this.items = items;
        this.context = context;
        itemWidth = width;
        itemHeight = height;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero cells.
        return items != null ? items.size() : 0;
    }



    @Override
    public MediaFallbackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This shares the media_cell layout with PackageGridAdapter.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_cell, parent, false);

        MediaFallbackHolder holder = new MediaFallbackHolder(view,
                listener
        );

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMedia((MediaFallbackHolder) holder, position);
    }

    public void bindMedia(MediaFallbackHolder holder, int position) {
        FramePackage item = (FramePackage) items.get(position);

        AppCompatImageView cover = holder.image;
        View card = holder.card;

        cover.setContentDescription(item.getName());
        // The card gets both dimensions here, from the values passed to the constructor.
        card.getLayoutParams().height = itemHeight;

        card.getLayoutParams().width = itemWidth;

        card.requestLayout();

        // This is the reverse of PackageGridAdapter: the fallback URL is preferred, and the main
        // URL is used only when the fallback is blank.
        String coverImage = item.getFallbackUrl();
        if(AppFileUtils.isBlank(coverImage))
            coverImage = item.getUrl();

        loadMedia(cover, item, coverImage);
    }

    /**
     * Loads the image for a media item.
     *
     * <p>Decrypts the encrypted path, appends the suffix and builds the URL from it
     * before loading.</p>
     */
    private void loadMedia(ImageView coverView, FramePackage item, String suffix) {
        try {
            String encryptedPath = item.getEncryptedPath();
            // Trimming happens before the suffix is appended, so trailing whitespace from
            // decryption stays out of the path.
            String decryptedImage = new String(Global.cipher.decrypt(encryptedPath))
                    .trim();
            String url = AppFileUtils.resolveUrl(decryptedImage + suffix);
            // Images are loaded with TYPE_FULL, while PackageGridAdapter uses TYPE_THUMB for the
            // same kind of cell.
            AppFileUtils.loadImage(context, AppFileUtils.TYPE_FULL, coverView, url);
        }catch (Exception e) {
            // A failure is printed, and the view is cleared so a recycled cell does not keep
            // the previous item's image.
            coverView.setImageDrawable(null);
            e.printStackTrace();
        }

    }

    public class MediaFallbackHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Finds subviews and wires click listeners.
         */
        public MediaFallbackHolder(View itemView, MediaFallbackListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.mediaImage);
            card = itemView.findViewById(R.id.mediaCard);
            this.listener = listener;
            // The whole cell is the click target.
            itemView.setOnClickListener(this);
        }

        /**
         * Media image.
         */
        AppCompatImageView image;
        /**
         * Card wrapper (sized to itemWidth and itemHeight).
         */
        CardView card;
        /**
         * Click listener.
         */
        MediaFallbackListener listener;

        @Override
        public void onClick(View v) {
            listener.onFallbackMediaClick(getAdapterPosition());
        }
    }
}
