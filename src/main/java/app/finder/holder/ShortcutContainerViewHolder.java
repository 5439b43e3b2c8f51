/*
 * Binds a FinderContainer's element list into a nested ShortcutAdapter, pushing changes with
 * DiffUtil. Unlike the apps container, there is no cap on the count. The adapter field must be set
 * before bind.
 */
package app.finder.holder;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import app.finder.adapter.ShortcutAdapter;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.ui.globalsearch.zeroPage.ListDiffCallback;

import java.util.List;

public final class ShortcutContainerViewHolder extends BaseEntityHolder {

    public List elements;

    public ShortcutAdapter adapter;

    public ShortcutContainerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Object data) {

        FinderContainer container = (FinderContainer) data;

        if (container == null) {
            return;
        }

        // A null element list leaves the adapter's previous contents in place.
        if (container.mElements != null) {
            Log.e("ZeroPageShortcutContainerHolder",
                    "ZeroPageShortcutContainerHolder onBindData: " + container.mContainerType + "  " + container.mTitle);
            List elements = container.mElements;
            this.elements = elements;
            List pkgs = elements;
            ShortcutAdapter shortcutAdapter = this.adapter;

            // An empty list clears the adapter and triggers a full refresh instead of a diff.
            if (pkgs.isEmpty()) {
                shortcutAdapter.items.clear();
                shortcutAdapter.notifyDataSetChanged();
            } else {
                // The diff is computed and dispatched while the adapter's items still hold the old
                // list; the new list is copied in only afterwards.
                DiffUtil.calculateDiff(new ListDiffCallback(shortcutAdapter, pkgs, 11, false), false).dispatchUpdatesTo(shortcutAdapter);
                shortcutAdapter.items.clear();
                shortcutAdapter.items.addAll(pkgs);
            }
        }
    }
}
