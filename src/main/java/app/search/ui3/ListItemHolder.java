/*
 * Abstract ViewHolder base for simple list items, constructed with a null item view.
 */
package app.search.ui3;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ListItemHolder extends RecyclerView.ViewHolder {
    protected ListItemHolder() {
        super(null);
    }
}
