/*
 * RecyclerView inflates a CategoryHolder for each visible cell, and onBindViewHolder fills it from
 * the list entry at that position. The holder's click handler reports its current position through
 * the listener given to the constructor. The constructor keeps the caller's list itself, not a
 * copy, so later changes to that list show only after the caller notifies the adapter.
 */
package adapter;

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

import core.AppFileUtils;
import core.CategoryItem;

/**
 * The category list: each {@link CategoryItem} as its image (the encrypted path decrypted and
 * resolved to a server URL), sized width by height, over its name. A tap hands the position to
 * the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    public interface CategoryClickListener {
        void onCategoryClick(int position);
    }

    /**
     * Raw list: onBindViewHolder casts each entry to CategoryItem, so an entry of any other type
     * throws when it is bound.
     */
    private final ArrayList categories;
    private final Context context;
    private final int imageWidth, imageHeight;
    private final CategoryClickListener listener;

    public CategoryAdapter(ArrayList categories, Context context, int width, int height, CategoryClickListener listener) {
        this.categories = categories;
        this.context = context;
        imageWidth = width;
        imageHeight = height;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells, so the adapter can be attached before the categories
        // arrive.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        CategoryItem category = (CategoryItem) categories.get(position);
        holder.name.setText(category.getName());
        holder.image.setContentDescription(category.getName());
        // The size is written on every bind because holders are reused across positions.
        holder.image.getLayoutParams().width = imageWidth;
        holder.image.getLayoutParams().height = imageHeight;
        // A URL image loads in the background, so clearing first keeps a recycled cell from
        // showing the previous category meanwhile.
        holder.image.setImageDrawable(null);
        try {
            // Any exception from decrypting, resolving or loading is printed and leaves the cell's
            // image empty, while its name still shows.
            String path = new String(Global.cipher.decrypt(category.getImagePath())).trim();
            AppFileUtils.loadImage(context, AppFileUtils.TYPE_FULL, holder.image, AppFileUtils.resolveUrl(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        CategoryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.category_image);
            name = itemView.findViewById(R.id.category_name);
            // getAdapterPosition is read at tap time, so the position is the holder's current one,
            // not the one it was created for.
            itemView.setOnClickListener(v -> listener.onCategoryClick(getAdapterPosition()));
        }
    }
}
