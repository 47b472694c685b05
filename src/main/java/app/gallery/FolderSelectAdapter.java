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
 * RecyclerView adapter for selecting folders.
 * Shows folder cover and counts with a highlighted overlay when selected.
 */
public class FolderSelectAdapter extends RecyclerView.Adapter {

    /**
     * Callback interface for folder interactions.
     */
    public interface FolderSelectListener {
        /** Called when the more button is tapped. */
        void onItemClick(int position);

        /** Called when the folder cell is tapped. */
        void onMoreClick(int position);
    }


    private ArrayList items;        // Folder list
    private FolderSelectListener listener;

    Context context;
    int itemWidth, itemHeight;

    /**
     * Creates a folder selection adapter.
     *
     * @param items   list of folders
     * @param context UI context for resources/image loading
     * @param width   item width in px (used for responsive sizing)
     * @param height  item height in px
     * @param listener click listener
     */
    public FolderSelectAdapter(ArrayList items, Context context,
                               int width, int height, FolderSelectListener listener) {
        this.items = items;
        this.context = context;
        itemWidth = width;
        itemHeight = height;
        this.listener = listener;
    }

    /** Returns number of items in the list. */
    @Override
    public int getItemCount() {
        // A null list reports zero folders.
        return items != null ? items.size() : 0;
    }

    /** Creates a RecyclerView holder for a folder cell. */
    @Override
    public FolderSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reuses the folder_cell layout, with one view type for all cells.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_cell, parent, false);

        FolderSelectHolder holder = new FolderSelectHolder(view,
                listener
        );

        return holder;
    }

    /** Binds folder data to the row views. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FolderSelectHolder.
        bindFolder((FolderSelectHolder) holder, position);
    }

    /**
     * Binds folder cover/title/count and toggles the selected overlay.
     *
     * @param holder   view holder to update
     * @param position item position
     */
    public void bindFolder(FolderSelectHolder holder, int position) {
        StickerPack pack = (StickerPack) items.get(position);

        // The count goes to countText (textView3); selectedIcon (textView2) is the selection
        // overlay.
        TextView title = holder.title, countText = holder.countText;
        View selectedIcon = holder.selectedIcon;
        ImageView cover = holder.cover,
                moreImage = holder.moreButton;
        View card = holder.card;

        card.getLayoutParams().width = itemWidth;

        card.requestLayout();

        // The cover is square, itemWidth on each side; the card is given only a width.
        cover.getLayoutParams().height = itemWidth;

        cover.getLayoutParams().width = itemWidth;

        cover.requestLayout();

        // The format "%d %s" uses the default locale. A count of 7 gives "7" followed by a space
        // and the items label.
        countText.setText(String.format(Locale.getDefault(), "%d %s",
                pack.getCount(), context.getResources().getString(R.string.label_items)));

        title.setText(pack.getTitle());

        cover.setContentDescription(pack.getTitle());

        // Both branches set visibility because holders are recycled, so an overlay from a previous
        // folder cannot linger.
        if (pack.isActive()) {
            // The overlay is resized only when shown, to match the square cover.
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
     * Decrypts the encrypted path, prefixes it with the decrypted key and app name
     * and appends the suffix.
     * @param coverView destination ImageView
     * @param pack folder metadata for the current position
     */
    private void loadCover(ImageView coverView, StickerPack pack) {

        try {
            String encryptedPath = pack.getEncryptedPath();
            // Trimming applies to the decrypted text only, before the app name prefix and the
            // suffix are joined to it.
            String decryptedImage = new String(Global.cipher.decrypt(encryptedPath));
            String url = AppFileUtils.resolveUrl(decryptedImage.trim() + pack.getSuffix());
            AppFileUtils.loadImage(context, AppFileUtils.TYPE_THUMB, coverView, url);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * View holder for a folder cell.
     */
    public static class FolderSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title, countText;
        TextView selectedIcon;
        ImageView cover, moreButton;
        CardView card;
        FolderSelectListener listener;

        /**
         * Creates a holder that binds to the provided item view.
         * @param itemView inflated folder cell view
         * @param listener click listener
         */
        public FolderSelectHolder(View itemView, FolderSelectListener listener) {
            super(itemView);
            title = itemView.findViewById(R.id.textView1);

            selectedIcon = itemView.findViewById(R.id.textView2);

            countText = itemView.findViewById(R.id.textView3);

            cover = itemView.findViewById(R.id.folderCover);

            moreButton = itemView.findViewById(R.id.moreImage);

            card = itemView.findViewById(R.id.folderCard);

            this.listener = listener;

            moreButton.setOnClickListener(v -> onMoreClicked(listener, v));

            itemView.setOnClickListener(this);
        }

        /**
         * Forwards the more-button click to the listener.
         * @param listener selection callback
         * @param v clicked view
         */
        private void onMoreClicked(FolderSelectListener listener, View v) {
            listener.onItemClick(getAdapterPosition());
        }

        /** Forwards item clicks to the selection listener. */
        @Override
        public void onClick(View v) {
            listener.onMoreClick(getAdapterPosition());
        }
    }
}
