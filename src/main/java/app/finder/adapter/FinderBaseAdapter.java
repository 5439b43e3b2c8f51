/*
 * RecyclerView adapter base that exposes each subclass's backing item list through getItems.
 */
package app.finder.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class FinderBaseAdapter extends RecyclerView.Adapter {
    public abstract List getItems();
}
