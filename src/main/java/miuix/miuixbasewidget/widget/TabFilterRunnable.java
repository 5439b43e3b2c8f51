/*
 * Runnable that notifies a FilterSortView2 tab's filtered listener, if one is set.
 */
package miuix.miuixbasewidget.widget;

public final class TabFilterRunnable implements Runnable {
    public final FilterSortView2.TabView tabView;

    public TabFilterRunnable(FilterSortView2.TabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        // The listener is read when the runnable runs, not when it was created.
        FilterSortView2.TabView.OnFilteredListener onFilteredListener = this.tabView.onFilteredListener;
        if (onFilteredListener != null) {
            onFilteredListener.onFiltered();
        }
    }
}
