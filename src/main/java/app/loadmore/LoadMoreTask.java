/*
 * Runnable that calls one of two static BaseLoadMoreModule methods with a stored recycler view and
 * module; which constructor built the task decides the call.
 */
package app.loadmore;

import androidx.recyclerview.widget.d2_2;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

public final class LoadMoreTask implements Runnable {
    // Selects which BaseLoadMoreModule callback run() dispatches to
    public final int mode;
    public final BaseLoadMoreModule loadMoreModule;
    public final d2_2 recyclerView;

    /**
     * Module-first argument order sets mode 0, so run() calls a.
     */
    public LoadMoreTask(BaseLoadMoreModule module, d2_2 recyclerView) {
        this.mode = 0;
        this.loadMoreModule = module;
        this.recyclerView = recyclerView;
    }

    /**
     * Recycler-view-first argument order sets mode 1, so run() calls b.
     */
    public LoadMoreTask(d2_2 recyclerView, BaseLoadMoreModule module) {
        this.mode = 1;
        this.recyclerView = recyclerView;
        this.loadMoreModule = module;
    }

    @Override
    public final void run() {
        // Any nonzero mode goes to b; only mode 0 reaches a.
        if (this.mode != 0) {
            BaseLoadMoreModule.b(this.recyclerView, this.loadMoreModule);
        } else {
            BaseLoadMoreModule.a(this.recyclerView, this.loadMoreModule);
        }
    }
}
