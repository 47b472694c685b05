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
 * RecyclerView adapter that displays a grid of media thumbnails.
 *
 * <p>Each {@link FramePackage} is loaded from its decrypted path followed by its URL;
 * when the URL is blank, the fallback URL is used instead.
 * The image is loaded via {@code AppFileUtils.loadImage(..., AppFileUtils.TYPE_THUMB, ...)}.</p>
 */
public class PackageGridAdapter extends RecyclerView.Adapter {

    public interface MediaClickListener {
        void onMediaClick(int position);
    }
    private ArrayList items;
    private MediaClickListener listener;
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
    public PackageGridAdapter(ArrayList items, Context context, int width, int height, MediaClickListener listener) {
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
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_cell, parent, false);

        MediaHolder holder = new MediaHolder(view,
                listener
        );

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMedia((MediaHolder) holder, position);
    }


    public void bindMedia(MediaHolder holder, int position) {
        FramePackage item = (FramePackage) items.get(position);

        AppCompatImageView cover = holder.image;
        View card = holder.card;

        cover.setContentDescription(item.getName());
        // The card gets both dimensions here. The image view is left to the layout inside the
        // card.
        card.getLayoutParams().height = itemHeight;

        card.getLayoutParams().width = itemWidth;

        card.requestLayout();

        // The main URL is preferred. The fallback is used only when AppFileUtils.isBlank reports
        // the URL as blank.
        String coverImage = item.getUrl();
        if(AppFileUtils.isBlank(coverImage))
            coverImage = item.getFallbackUrl();

        loadMedia(cover, item, coverImage);
    }

    /**
     * Loads the thumbnail for a media item.
     * <p>Decrypts the encrypted path, appends the suffix and builds the URL from it
     * before loading.</p>
     */
    private void loadMedia(ImageView coverView, FramePackage item, String suffix) {
        try {
            String encryptedPath = item.getEncryptedPath();
            // Trimming happens before the suffix is appended, so trailing whitespace from
            // decryption does not end up inside the path.
            String decryptedImage = new String(Global.cipher.decrypt(encryptedPath))
                    .trim();
            // resolveUrl receives the decrypted path followed directly by the chosen URL text.
            String url = AppFileUtils.resolveUrl(decryptedImage + suffix);
            // Thumbnails are loaded with TYPE_THUMB. MediaGridFallbackAdapter loads the same cells
            // with TYPE_FULL.
            AppFileUtils.loadImage(context, AppFileUtils.TYPE_THUMB, coverView, url);
        }catch (Exception e) {
            // A failure is printed, and the view is cleared so a recycled cell does not keep
            // the previous item's image.
            coverView.setImageDrawable(null);
            e.printStackTrace();
        }

    }

    public class MediaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Finds subviews and wires click listeners.
         */
        public MediaHolder(View itemView, MediaClickListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.mediaImage);
            card = itemView.findViewById(R.id.mediaCard);
            this.listener = listener;
            // The whole cell is the click target.
            itemView.setOnClickListener(this);
        }

        AppCompatImageView image;

        /**
         * Card wrapper (sized to itemWidth and itemHeight).
         */
        CardView card;
        /**
         * Click listener.
         */
        MediaClickListener listener;

        @Override
        public void onClick(View v) {
            listener.onMediaClick(getAdapterPosition());
        }
    }
}
