/*
 * Click handler for a FilterSortView tab. It updates the tab's filter or sort state, then calls
 * the wrapped listener, then plays haptic feedback.
 */
package miuix.miuixbasewidget.widget;

import android.view.View;

import miuix.view.HapticCompat;
import miuix.view.HapticConstants;

public final class TabClickListener implements View.OnClickListener {
    public final FilterSortView.TabView tabView;
    public final View.OnClickListener clickListener;

    public TabClickListener(FilterSortView.TabView tabView, View.OnClickListener onClickListener) {
        this.tabView = tabView;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        // A filtered tab toggles its sort order, any other tab becomes the filtered one
        if (this.tabView.filtered) {
            if (this.tabView.descendingEnabled) {
                // Without descendingEnabled, a click on the filtered tab changes no state but
                // still reaches the listener.
                FilterSortView.TabView.setDescending(this.tabView, !this.tabView.descending);
            }
        } else {
            FilterSortView.TabView.applyFiltered(this.tabView);
        }
        this.clickListener.onClick(view);
        // Haptic version 2.0 goes through the tab's haptic helper; any other version uses the
        // TAB_CLICK constant.
        if (HapticCompat.VERSION.equals("2.0")) {
            FilterSortView.TabView.getHapticHelper(this.tabView).performFeedback(204);
        } else {
            HapticCompat.performHapticFeedback(view, HapticConstants.TAB_CLICK);
        }
    }
}
