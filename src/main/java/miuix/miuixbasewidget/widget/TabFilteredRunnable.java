/*
 * Calls the tab's onFilteredListener when run, reading it at that moment, so a listener set or
 * cleared after posting is respected.
 */
package miuix.miuixbasewidget.widget;

public final class TabFilteredRunnable implements Runnable {
    public final FilterSortView2.TabView tabView;

    public TabFilteredRunnable(FilterSortView2.TabView tabView) {
        this.tabView = tabView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FilterSortView2.TabView.OnFilteredListener onFilteredListener = this.tabView.onFilteredListener;
        if (onFilteredListener != null) {
            onFilteredListener.onFiltered();
        }
    }
}
