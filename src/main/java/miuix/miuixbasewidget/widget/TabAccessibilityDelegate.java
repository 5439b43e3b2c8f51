/*
 * Accessibility delegate for a FilterSortView tab. It reports the view's selected state, labels
 * the node with the tab's text and makes the selected tab non-clickable.
 */
package miuix.miuixbasewidget.widget;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import miuix.miuixbasewidget.R;

public final class TabAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final FilterSortView.TabView tabView;

    public TabAccessibilityDelegate(FilterSortView.TabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, androidx.core.view.accessibility.AccessibilityNodeInfoCompat nodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
        // A null text view or empty text leaves the content description as the base delegate set
        // it.
        if (!(this.tabView.textView == null || TextUtils.isEmpty(this.tabView.textView.getText()))) {
            nodeInfoCompat.setContentDescription(this.tabView.textView.getText());
        }
        nodeInfoCompat.setSelected(view.isSelected());
        if (view.isSelected()) {
            nodeInfoCompat.setClickable(false);
            nodeInfoCompat.removeAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            return;
        }
        // Unselected tabs stay clickable and announce the unselected state description.
        nodeInfoCompat.setClickable(true);
        nodeInfoCompat.setStateDescription(this.tabView.getContext().getResources().getString(R.string.accessibility_tab_state_description_unselect));
    }
}
