/*
 * Reacts to a tab's filter change by first making sure FilterSortView's indicator is a child,
 * adding it at index 0 when absent. If the tab became filtered while the indicator is visible and
 * a move is pending but has not yet happened, the indicator's X and width are animated to the
 * tab's. A filtered tab's id is then stored as filteredId.
 */
package miuix.miuixbasewidget.widget;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ViewProperty;

public final class TabFilteredListener implements FilterSortView.TabView.OnFilteredListener {
    public final FilterSortView filterSortView;

    public TabFilteredListener(FilterSortView filterSortView) {
        this.filterSortView = filterSortView;
    }


    @Override // miuix.miuixbasewidget.widget.FilterSortView.TabView.OnFilteredListener
    public final void onFiltered(FilterSortView.TabView view, boolean filtered) {
        int i = 0;
        while (true) {
            // Reaching the child count means the scan never met the indicator, so it is not
            // attached.
            if (i >= this.filterSortView.getChildCount()) {
                // Index 0 draws first, which puts the indicator behind the tabs.
                this.filterSortView.addView(this.filterSortView.indicator, 0);
                break;
            } else if (this.filterSortView.getChildAt(i) == this.filterSortView.indicator) {
                break;
            } else {
                i++;
            }
        }
        // 0 is View.VISIBLE, so a hidden indicator is never animated here.
        if (filtered && this.filterSortView.indicator.getVisibility() == 0 && this.filterSortView.indicatorMovePending && !this.filterSortView.indicatorMoved) {
            AnimState animState = new AnimState("target");
            animState.add(ViewProperty.X, view.getX());
            animState.add(ViewProperty.WIDTH, view.getWidth());
            Folme.useAt(this.filterSortView.indicator).state().setFlags(1L).to(animState, new AnimConfig[0]);
            this.filterSortView.indicatorMovePending = false;
            // Both flags flip, so later filter events skip the animation until
            // indicatorMovePending is set true again.
            this.filterSortView.indicatorMoved = true;
        }
        if (filtered) {
            // An unfiltered event leaves filteredId unchanged.
            this.filterSortView.filteredId = view.getId();
        }
    }
}
