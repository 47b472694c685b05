package app.gallery;

import core.AppFileUtils;
import core.StickerPack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenveno.lovebirdsinstadp.Global;
import com.fenveno.lovebirdsinstadp.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * RecyclerView adapter used by the gallery folder list.
 *
 * <p>Each item represents a folder (represented by {@link StickerPack}) and
 * displays a cover image and metadata (title and item count).</p>
 *
 * <p><strong>Loading behavior:</strong> cover paths are built from the encrypted path:
 * <pre>
 * decrypt -> trim -> AppFileUtils.resolveUrl(path + suffix)
 * </pre>
 * The cover is loaded via {@code AppFileUtils.loadImage(..., AppFileUtils.TYPE_THUMB, ...)}.</p>
 */
public class FolderAdapter extends RecyclerView.Adapter {

    /**
     * Click listener for folder actions.
     */
    public interface FolderListener {
        /**
         * Invoked when the whole folder cell is clicked.
         */
        void onItemClick(int position);

        /**
         * Invoked when the more button is clicked.
         *
         * <p>The more button is shown only when {@code StickerPack.isActive()} is true.</p>
         */
        void onMoreClick(int position);
    }


    /**
     * Source items (folders).
     */
    private ArrayList items;

    /**
     * Click listener implemented by the host.
     */
    private FolderListener listener;

    /**
     * Context used to resolve resources and load images.
     */
    Context context;

    /**
     * Computed item width (pixels). Used to size the card and cover.
     */
    int itemWidth, itemHeight;

    /**
     * Creates the adapter with the given data and configuration.
     *
     * @param items   folder items
     * @param context context for resources and image loading
     * @param width   computed cell width in pixels
     * @param height  item height in pixels
     * @param listener click callback
     */
    public FolderAdapter(ArrayList items, Context context,
                         int width, int height, FolderListener listener) {
        this.items = items;
        this.context = context;
        itemWidth = width;
        itemHeight = height;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero folders.
        return items != null ? items.size() : 0;
    }

    @Override
    public FolderAdapter.FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_cell, parent, false);

        // Every cell uses the same layout, so the view type is ignored.
        FolderAdapter.FolderHolder holder = new FolderAdapter.FolderHolder(view,
                listener
        );

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FolderHolder.
        bindFolder((FolderHolder) holder, position);
    }

    /**
     * Binds a folder item.
     *
     * <p>Updates:
     * <ul>
     *   <li>card width</li>
     *   <li>cover size and loading (encrypted path)</li>
     *   <li>selection overlay visibility and size</li>
     * </ul>
     */
    public void bindFolder(FolderHolder holder, int position) {
        StickerPack pack = (StickerPack) items.get(position);

        // The count goes to countText (textView3); selectedIcon (textView2) is the selection
        // overlay.
        TextView title = holder.title, countText = holder.countText;
        View selectedIcon = holder.selectedIcon;
        ImageView cover = holder.cover,
                moreImage = holder.moreButton;
        View card = holder.card;

        // The card is given only a width. Its height follows from its content.
        card.getLayoutParams().width = itemWidth;

        card.requestLayout();

        // The cover is square, itemWidth on each side.
        cover.getLayoutParams().height = itemWidth;

        cover.getLayoutParams().width = itemWidth;

        cover.requestLayout();

        // The format "%d %s" uses the default locale. A count of 12 gives "12" followed by a space
        // and the items label.
        countText.setText(String.format(Locale.getDefault(), "%d %s",
                pack.getCount(), context.getResources().getString(R.string.label_items)));

        title.setText(pack.getTitle());

        cover.setContentDescription(pack.getTitle());

        // Both branches set visibility because holders are recycled. Without the else branch, an
        // overlay from another folder could remain visible.
        if (pack.isActive()) {
            // The overlay is resized only when shown, so it covers the square cover exactly.
            selectedIcon.getLayoutParams().height = itemWidth;

            selectedIcon.getLayoutParams().width = itemWidth;

            selectedIcon.requestLayout();

            selectedIcon.setVisibility(View.VISIBLE);

            moreImage.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.GONE);

            moreImage.setVisibility(View.GONE);
        }

        loadCover(cover, pack);
    }

    /**
     * Loads the cover image for a folder.
     * <p>Decrypts the encrypted path, appends the suffix and resolves it to a server URL
     * before loading.</p>
     */
    private void loadCover(ImageView coverView, StickerPack pack) {

        try {
            String encryptedPath = pack.getEncryptedPath();
            // Only the decrypted part is trimmed. The suffix is appended as returned by getSuffix.
            String decryptedImage = new String(Global.cipher.decrypt(encryptedPath));
            String url = AppFileUtils.resolveUrl(decryptedImage.trim() + pack.getSuffix());
            AppFileUtils.loadImage(context, AppFileUtils.TYPE_THUMB, coverView, url);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * RecyclerView holder for a folder cell.
     *
     * <p>Wires click events:
     * <ul>
     *   <li>more button click -&gt; {@link FolderListener#onMoreClick(int)}</li>
     *   <li>item click -&gt; {@link FolderListener#onItemClick(int)}</li>
     * </ul>
     */
    public static class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Finds subviews and wires click listeners.
         */
        public FolderHolder(View itemView, FolderListener listener) {
            super(itemView);
            title = itemView.findViewById(R.id.textView1);

            selectedIcon = itemView.findViewById(R.id.textView2);

            countText = itemView.findViewById(R.id.textView3);

            cover = itemView.findViewById(R.id.folderCover);

            moreButton = itemView.findViewById(R.id.moreImage);

            card = itemView.findViewById(R.id.folderCard);

            this.listener = listener;

            // The more button has its own click listener, so a tap on it is handled there rather
            // than by the cell's listener.
            moreButton.setOnClickListener(view -> onMoreClicked(listener, view));

            itemView.setOnClickListener(this);
        }

        /**
         * Title text.
         */
        TextView title,
                /**
                 * Item count label.
                 */
                countText;
        /**
         * Selection overlay (visible when selected).
         */
        TextView selectedIcon;
        /**
         * Cover image and more button.
         */
        ImageView cover, moreButton;
        /**
         * Card wrapper (sized to itemWidth).
         */
        CardView card;
        /**
         * Click listener.
         */
        FolderListener listener;

        private void onMoreClicked(FolderListener listener, View v) {
            listener.onMoreClick(getAdapterPosition());
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition());
        }
    }
}
