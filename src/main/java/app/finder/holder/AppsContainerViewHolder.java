/*
 * Binds a FinderContainer's element list into a nested AppsAdapter, capping it at twice maxRows
 * and pushing changes with DiffUtil. The adapter and maxRows fields must be set before bind;
 * elements keeps the list that was last bound.
 */
package app.finder.holder;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import app.finder.adapter.AppsAdapter;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.ui.globalsearch.zeroPage.ListDiffCallback;

import java.util.List;

public final class AppsContainerViewHolder extends BaseEntityHolder {
    public List elements;
    public AppsAdapter adapter;
    public int maxRows;

    public AppsContainerViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Object data) {
        FinderContainer container = (FinderContainer) data;
        // A null container or element list returns early and leaves the adapter's previous
        // contents in place.
        if (container == null || container.mElements == null) {
            return;
        }
        String tag = "FinderAppsViewHolder";
        StringBuilder builderSB = new StringBuilder();
        builderSB.append("ZeroPageAppsContainerHolder onBindData: ")
                .append(container.mContainerType)
                .append("  ");

        Log.e(tag, builderSB.append(container.mTitle).toString());
        elements = container.mElements;

        final int maxRows = this.maxRows;
        // A negative maxRows means no cap. With maxRows 3, a list of 10 elements is cut to its
        // first 6; subList is a view over the container's own list.
        if (maxRows >= 0) {
            List list = elements;
            if (list.size() > 2 * maxRows) {
                elements = list.subList(0, 2 * maxRows);
            }
        }
        final List pkgs = elements;
        final AppsAdapter container2 = this.adapter;

        // An empty list clears the adapter and triggers a full refresh instead of a diff.
        if (pkgs.isEmpty()) {
            container2.items.clear();
            container2.notifyDataSetChanged();
        } else {
            // ListDiffCallback is given the adapter while its items still hold the old list; the
            // new list is copied into items only after the updates are dispatched.
            DiffUtil.calculateDiff(new ListDiffCallback(container2, pkgs, 10, false), false).dispatchUpdatesTo(container2);
            container2.items.clear();
            container2.items.addAll(pkgs);
        }
    }
}
