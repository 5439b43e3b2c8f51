/*
 * Bare RecyclerView view holder that only wraps the given item view.
 */
package app.recommend.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public AppViewHolder(View view) {
        super(view);
    }
}
