/*
 * Attach listener for the simple list. Each attach or detach looks up the child's ViewHolder from
 * the owner's recycler view and casts it to ListItemHolder, so holders of any other type throw
 * ClassCastException.
 */
package app.search.ui3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final DefaultSimpleListFragment owner;

    public ListAttachListener(DefaultSimpleListFragment owner) {
        this.owner = owner;
    }

    // child detached
    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        RecyclerView recyclerView = this.owner.recyclerView;
        // If recyclerView is null, as releaseView leaves it, the lookup is skipped; the attach
        // path has no such check.
        if (recyclerView != null) {
            ListItemHolder holder = (ListItemHolder) recyclerView.getChildViewHolder(view);
            throw null;
        }
    }

    // child attached
    @Override
    public final void onChildViewAttachedToWindow(View view) {
        ListItemHolder holder = (ListItemHolder) this.owner.recyclerView.getChildViewHolder(view);
        throw null;
    }
}
