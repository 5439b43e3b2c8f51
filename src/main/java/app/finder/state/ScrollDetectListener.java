/*
 * Listens for scroll events on a RecyclerView and on each one checks whether the
 * NormalStateController's list can still scroll upward.
 */
package app.finder.state;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollDetectListener extends RecyclerView.OnScrollListener {
    public final NormalStateController controller;

    public ScrollDetectListener(NormalStateController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        controller.recyclerView.canScrollVertically(-1);
    }
}
