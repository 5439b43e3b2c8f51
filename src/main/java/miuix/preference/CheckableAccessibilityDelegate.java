/*
 * Fills in the accessibility node for a checkable preference row, so that a screen reader treats
 * the whole row as one check box or radio button. onInitializeAccessibilityNodeInfo reads the
 * checked state from the preference passed to the constructor. It builds a content description
 * from the title and summary views' text, joined with a single space. Mode 0 reads only visible
 * TextViews. The other mode reads any TextView, removes those views from accessibility, and stops
 * a checked radio from offering a click.
 */
package miuix.preference;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

// mode 0 describes a multi choice check box, any other mode a single choice radio button.
public final class CheckableAccessibilityDelegate extends androidx.core.view.AccessibilityDelegateCompat {
    public final int mode;
    public final BaseCheckBoxPreference preference;
    public final View titleView;
    public final View summaryView;

    /**
     * Both branches call the superclass first and then overwrite the clickable, checkable,
     * checked, class name and description fields it filled in.
     */
    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, androidx.core.view.accessibility.AccessibilityNodeInfoCompat nodeInfoCompat) {
        switch (this.mode) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                nodeInfoCompat.setClickable(true);
                nodeInfoCompat.setCheckable(true);
                // In mode 0 the preference must be a MultiChoicePreference; any other subtype
                // makes this cast throw ClassCastException.
                nodeInfoCompat.setChecked(((MultiChoicePreference) this.preference).isChecked());
                nodeInfoCompat.setClassName(CheckBox.class.getName());
                StringBuilder sb = new StringBuilder();
                View view2 = this.titleView;
                // 0 is View.VISIBLE, so a null title, a title that is not a TextView, or a hidden
                // title adds no text.
                if (view2 != null && view2.getVisibility() == 0 && (this.titleView instanceof TextView)) {
                    sb.append(((TextView) this.titleView).getText());
                }
                View view3 = this.summaryView;
                if (view3 != null && view3.getVisibility() == 0 && (this.summaryView instanceof TextView)) {
                    // The space is added only when the title already wrote text, so a summary on
                    // its own gets no leading space; for example, title "Sync" and summary "On"
                    // give "Sync On".
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(((TextView) this.summaryView).getText());
                }
                // When neither view gives any text, the description the superclass set is left in
                // place.
                if (sb.length() > 0) {
                    nodeInfoCompat.setContentDescription(sb.toString());
                    return;
                }
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                nodeInfoCompat.setCheckable(true);
                // Any nonzero mode needs a SingleChoicePreference here, or the cast throws.
                SingleChoicePreference singleChoicePreference = (SingleChoicePreference) this.preference;
                nodeInfoCompat.setChecked(singleChoicePreference.isChecked());
                StringBuilder sb2 = new StringBuilder();
                View view4 = this.titleView;
                if (view4 instanceof TextView) {
                    // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so the title is not exposed as its own
                    // node and its text is heard through this node's description; unlike mode 0,
                    // visibility is not checked before the text is taken.
                    view4.setImportantForAccessibility(2);
                    sb2.append(((TextView) this.titleView).getText());
                }
                View view5 = this.summaryView;
                if (view5 instanceof TextView) {
                    view5.setImportantForAccessibility(2);
                    if (sb2.length() > 0) {
                        sb2.append(" ");
                    }
                    sb2.append(((TextView) this.summaryView).getText());
                }
                if (sb2.length() > 0) {
                    nodeInfoCompat.setContentDescription(sb2.toString());
                }
                nodeInfoCompat.setClassName(RadioButton.class.getName());
                // Clickable only while unchecked, and a checked radio also loses ACTION_CLICK
                // below, so it is reported with no click action at all.
                nodeInfoCompat.setClickable(true ^ singleChoicePreference.isChecked());
                if (singleChoicePreference.isChecked()) {
                    nodeInfoCompat.removeAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    return;
                }
                return;
        }
    }

    /**
     * The third argument is the title view and the fourth the summary view; either may be null or
     * a non-TextView, and is then skipped.
     */
    public CheckableAccessibilityDelegate(BaseCheckBoxPreference baseCheckBoxPreference, View view, View view2, int i) {
        this.mode = i;
        this.preference = baseCheckBoxPreference;
        this.titleView = view;
        this.summaryView = view2;
    }
}
