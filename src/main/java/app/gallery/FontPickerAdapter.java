package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenveno.lovebirdsinstadp.R;

/**
 * RecyclerView adapter for the editors' font strip: one cell per font name, the selected one
 * marked. A tap selects the cell and reports its position.
 */
public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.FontHolder> {

    /** Click listener for font cells. */
    public interface OnFontClickListener {
        /** Invoked with the position of the tapped font. */
        void onFontClick(int position);
    }

    private final String[] fontNames;
    private final OnFontClickListener listener;
    Context context;
    int itemSize;
    int selectedIndex;

    public FontPickerAdapter(String[] fontNames, Context context, int itemSize, int selectedIndex,
                             OnFontClickListener listener) {
        this.fontNames = fontNames;
        this.context = context;
        this.itemSize = itemSize;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return fontNames != null ? fontNames.length : 0;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_cell, parent, false);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        // Cells are square, itemSize on each side.
        holder.name.getLayoutParams().width = itemSize;
        holder.name.getLayoutParams().height = itemSize;
        holder.name.setText(fontNames[position]);
        holder.name.setSelected(position == selectedIndex);
    }

    class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;

        FontHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.fontName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The old and the new selection are redrawn.
            notifyItemChanged(selectedIndex);
            selectedIndex = position;
            notifyItemChanged(selectedIndex);
            listener.onFontClick(position);
        }
    }
}
