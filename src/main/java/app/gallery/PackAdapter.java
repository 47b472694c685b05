package app.gallery;

import core.AppFileUtils;
import core.StickerPack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenveno.lovebirdsinstadp.Global;
import com.fenveno.lovebirdsinstadp.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the user's sticker packs (a list of {@link StickerPack}) in the sticker
 * picker: each cell shows the pack's cover and title, and a tap selects the pack.
 *
 * <p>The cover is loaded like the folder adapters do: decrypt -> trim ->
 * AppFileUtils.resolveUrl(path + suffix).</p>
 */
public class PackAdapter extends RecyclerView.Adapter {

    /**
     * Click listener for pack cells.
     */
    public interface PackClickListener {
        /** Invoked with the position of the tapped pack. */
        void onPackSelected(int position);
    }

    private ArrayList items;
    private PackClickListener listener;
    Context context;
    /** Cover size in pixels. */
    int itemWidth, itemHeight;

    /**
     * @param items    the packs (StickerPack)
     * @param context  context for image loading
     * @param width    cover width in pixels
     * @param height   cover height in pixels
     * @param listener click callback
     */
    public PackAdapter(ArrayList items, Context context, int width, int height, PackClickListener listener) {
        this.items = items;
        this.context = context;
        itemWidth = width;
        itemHeight = height;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public PackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pack_cell, parent, false);
        return new PackHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PackHolder holder = (PackHolder) viewHolder;
        StickerPack pack = (StickerPack) items.get(position);

        holder.cover.getLayoutParams().width = itemWidth;
        holder.cover.getLayoutParams().height = itemHeight;
        holder.cover.requestLayout();
        holder.cover.setContentDescription(pack.getTitle());
        holder.title.setText(pack.getTitle());

        try {
            String decryptedImage = new String(Global.cipher.decrypt(pack.getEncryptedPath()));
            String url = AppFileUtils.resolveUrl(decryptedImage.trim() + pack.getSuffix());
            AppFileUtils.loadImage(context, AppFileUtils.TYPE_THUMB, holder.cover, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for a pack cell; a tap on the cell reports its position.
     */
    public static class PackHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView title;
        PackClickListener listener;

        public PackHolder(View itemView, PackClickListener listener) {
            super(itemView);
            cover = itemView.findViewById(R.id.packCover);
            title = itemView.findViewById(R.id.packTitle);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onPackSelected(getAdapterPosition());
        }
    }
}
