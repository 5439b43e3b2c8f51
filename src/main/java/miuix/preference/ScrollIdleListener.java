/*
 * A one-shot scroll listener. Once the list settles, it marks a position as focused in the
 * preference adapter and rebinds that item.
 */
package miuix.preference;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollIdleListener extends RecyclerView.OnScrollListener {
    public final PreferenceListAdapter adapter;
    public final int position;

    public ScrollIdleListener(PreferenceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (RecyclerView.SCROLL_STATE_IDLE == newState) {
            this.adapter.focusPosition = this.position;
            if (adapter.recyclerView != null) {
                // The item animator is saved on the adapter and removed before
                // notifyItemChanged(), so the focused item rebinds without animation.
                adapter.savedItemAnimator = adapter.recyclerView.getItemAnimator();
                adapter.recyclerView.setItemAnimator(null);
            }
            this.adapter.notifyItemChanged(adapter.focusPosition);
            // Removing itself means this runs on the first idle state only.
            recyclerView.removeOnScrollListener(this);
        }
    }
}
