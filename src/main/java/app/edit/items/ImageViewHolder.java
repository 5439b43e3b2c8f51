/*
 * RecyclerView view holder whose item view is itself an ImageView, which it keeps in a field.
 */
package app.edit.items;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        // The cast throws ClassCastException if the item view is not an ImageView.
        this.imageView = (ImageView) view;
    }
}
