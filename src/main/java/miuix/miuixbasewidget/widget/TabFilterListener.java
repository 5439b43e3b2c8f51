/*
 * Reacts to a tab's filtered change by posting one MultiRunnable to that tab, built from this
 * listener, the new flag and the tab.
 */
package miuix.miuixbasewidget.widget;

import androidx.camera.camera2.internal.MultiRunnable;

public final class TabFilterListener implements FilterSortView.TabView.OnFilteredListener {
    public final FilterSortView filterSortView;
    public MultiRunnable pendingRunnable;

    public TabFilterListener(FilterSortView filterSortView) {
        this.filterSortView = filterSortView;
    }

    @Override
    public final void onFilteredChanged(FilterSortView.TabView tabView, boolean z) {
        // Drop a still pending update before posting the new one
        if (this.pendingRunnable != null) {
            tabView.removeCallbacks(this.pendingRunnable);
        }
        this.pendingRunnable = new MultiRunnable(this, z, tabView, 7);
        // Posting defers the work to the tab's message queue instead of running it inside the
        // callback.
        tabView.post(this.pendingRunnable);
    }
}
