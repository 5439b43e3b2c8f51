/*
 * RecyclerView view holder whose item view is itself a CircleColorView, which it keeps in a field
 * for binding.
 */
package app.edit.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.maml.view.CircleColorView;

public final class CircleColorItemHolder extends RecyclerView.ViewHolder {
    public final CircleColorView colorView;

    public CircleColorItemHolder(View view) {
        super(view);
        // The cast throws ClassCastException if the item view is not a CircleColorView.
        this.colorView = (CircleColorView) view;
    }
}
