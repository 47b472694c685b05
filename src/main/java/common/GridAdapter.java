/*
 * For each entry, onBindViewHolder casts it to a map of strings, sets the name, sizes the icon
 * square at itemSize and clears it. It then decrypts the icon path and loads it through
 * AppFileUtils. It also sets a new click listener, which holds the map of the app now shown. The
 * constructor keeps the caller's list itself, not a copy, so later changes to that list show only
 * after the caller notifies the adapter.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenveno.lovebirdsinstadp.Global;
import com.fenveno.lovebirdsinstadp.R;

import java.util.ArrayList;
import java.util.HashMap;

import core.AppFileUtils;

/**
 * The exit screen's grid of listed apps (DataStore.getApps: maps with "app_name", "app_package"
 * and the encrypted "app_icon" path). Each cell shows the app's icon and name; a tap opens the
 * app's store page by its package.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.AppHolder> {

    /**
     * Each entry must be a HashMap of strings, or the cast in onBindViewHolder throws.
     */
    private final ArrayList apps;
    private final Context context;
    /** The side of each icon in pixels. */
    private final int itemSize;

    public GridAdapter(ArrayList apps, Context context, int itemSize) {
        this.apps = apps;
        this.context = context;
        this.itemSize = itemSize;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells.
        return apps != null ? apps.size() : 0;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        HashMap<String, String> app = (HashMap<String, String>) apps.get(position);
        holder.name.setText(app.get("app_name"));
        holder.icon.getLayoutParams().width = itemSize;
        holder.icon.getLayoutParams().height = itemSize;
        // The icon loads in the background, so clearing it first keeps a recycled cell from
        // showing another app's icon meanwhile.
        holder.icon.setImageDrawable(null);
        try {
            // Any exception from decrypting or loading is printed and leaves the icon empty, while
            // the name and tap still work.
            String path = new String(Global.cipher.decrypt(app.get("app_icon"))).trim();
            AppFileUtils.loadImage(context, AppFileUtils.TYPE_THUMB, holder.icon, AppFileUtils.resolveUrl(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is replaced on each bind, so a recycled holder opens the app it now shows,
        // chosen by the app_package value added to the store page address.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + app.get("app_package")))));
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
