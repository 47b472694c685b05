package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenveno.lovebirdsinstadp.Global;
import com.fenveno.lovebirdsinstadp.R;

import core.AppFileUtils;
import core.FrameInfo;
import styleables.AppConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * RecyclerView adapter for the frame grid of SelectFrameActivity.
 *
 * <p>Each {@link FrameInfo} is shown from the copy the editors cache in the package's frame
 * folder when there is one, and otherwise from the server (its encrypted path decrypted and
 * resolved to a URL). A null entry is the loading cell shown while the next page is requested.</p>
 */
public class FrameAdapter extends RecyclerView.Adapter {

    /** Click listener for frame cells. */
    public interface OnFrameClickListener {
        /** Invoked with the position of the tapped frame. */
        void onItemClick(int position);
    }

    private final int viewTypeFrame = 0;
    private final int viewTypeProgress = 1;
    private ArrayList items;
    private OnFrameClickListener listener;
    Context context;
    int itemSize;
    /** Frame type 1 caches its frames under the crop folder, every other type under the frame folder. */
    int frameType;

    public FrameAdapter(ArrayList items, Context context, int itemSize, int frameType,
                        OnFrameClickListener listener) {
        this.items = items;
        this.context = context;
        this.itemSize = itemSize;
        this.frameType = frameType;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null ? viewTypeFrame : viewTypeProgress;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeFrame) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_cell, parent, false);
            return new FrameHolder(view, listener);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_cell, parent, false);
        return new LoadingHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cells are square, itemSize on each side.
        View cell = holder instanceof FrameHolder ? ((FrameHolder) holder).card : ((LoadingHolder) holder).card;
        cell.getLayoutParams().width = itemSize;
        cell.getLayoutParams().height = itemSize;
        cell.requestLayout();
        if (holder instanceof FrameHolder) {
            bindFrame((FrameHolder) holder, (FrameInfo) items.get(position));
        }
    }

    private void bindFrame(FrameHolder holder, FrameInfo frame) {
        holder.image.setContentDescription(frame.getFrameName());
        String baseDir = frameType == 1 ? Global.cropDir : Global.frameDir;
        File cached = new File(baseDir + "/." + AppConfig.packageName, frame.getFrameName());
        try {
            // A cached copy under 1 KB counts as a failed download, as in the editors.
            String path = cached.length() / 1024 > 0 ? cached.getPath()
                    : AppFileUtils.resolveUrl(new String(Global.cipher.decrypt(frame.getFramePath())).trim());
            AppFileUtils.loadImage(context, AppFileUtils.TYPE_THUMB, holder.image, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Holder of a frame cell; a tap reports the cell's position. */
    static class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView card;
        ImageView image;
        OnFrameClickListener listener;

        FrameHolder(View itemView, OnFrameClickListener listener) {
            super(itemView);
            card = itemView.findViewById(R.id.frameCard);
            image = itemView.findViewById(R.id.frameImage);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition());
        }
    }

    /** Holder of the loading cell. */
    static class LoadingHolder extends RecyclerView.ViewHolder {
        CardView card;

        LoadingHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cardView);
        }
    }
}
