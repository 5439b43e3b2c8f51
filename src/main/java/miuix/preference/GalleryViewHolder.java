/*
 * Holds a gallery page frame; GalleryAdapter fills in the title and summary fields after
 * construction.
 */
package miuix.preference;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GalleryViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView summary;

    public GalleryViewHolder(View view) {
        super(view);
    }
}
