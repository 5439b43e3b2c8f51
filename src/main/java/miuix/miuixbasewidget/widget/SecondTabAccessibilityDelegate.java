/*
 * Accessibility delegate for a FilterSortView2 tab. It reports the activated state as selection,
 * reads its label from the android.R.id.text1 child and makes the active tab non-clickable.
 */
package miuix.miuixbasewidget.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import miuix.miuixbasewidget.R;

public final class SecondTabAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final FilterSortView2.TabView tabView;

    public SecondTabAccessibilityDelegate(FilterSortView2.TabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, androidx.core.view.accessibility.AccessibilityNodeInfoCompat nodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
        nodeInfoCompat.setSelected(view.isActivated());
        // Without a non-empty text1 child, the content description stays as the base delegate set
        // it.
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        if (textView != null && !TextUtils.isEmpty(textView.getText())) {
            nodeInfoCompat.setContentDescription(textView.getText());
        }
        if (view.isActivated()) {
            nodeInfoCompat.setClickable(false);
            nodeInfoCompat.removeAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            return;
        }
        nodeInfoCompat.setClickable(true);
        // Only an inactive tab gets the unselected state description; the active one returns
        // before this.
        nodeInfoCompat.setStateDescription(this.tabView.getContext().getResources().getString(R.string.accessibility_tab_state_description_unselect));
    }
}
