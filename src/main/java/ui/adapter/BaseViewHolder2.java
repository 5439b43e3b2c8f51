/*
 * Holds one row's root view and caches child lookups by id in a SparseArray, so repeated getView
 * calls for the same id search the view tree only once. BaseAdapter2 sets the adapter field when
 * it creates the holder and again when it converts a data row.
 */
package ui.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public BaseAdapter2 adapter;
    public final LinkedHashSet childClickIds = new LinkedHashSet();
    public final HashSet childIds = new HashSet();
    public final LinkedHashSet childLongClickIds = new LinkedHashSet();
    public final View rootView;
    public final SparseArray views = new SparseArray();

    public BaseViewHolder2(View view) {
        super(view);
        this.rootView = view;
    }

    public final void setFirstViewVisible(boolean visible) {
        View view = this.getView(0);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so a hidden view still takes up its layout
        // space.
        int visibility = 4;
        if (visible) {
            visibility = 0;
        }

        view.setVisibility(visibility);
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T getView(int id) {
        SparseArray array = this.views;
        View view = (View) array.get(id);
        if (view == null) {
            View found = this.itemView.findViewById(id);
            // A missing id stores null, which the next call treats as uncached, so the tree is
            // searched again.
            array.put(id, found);
            return (T) found;
        } else {
            return (T) view;
        }
    }
}
