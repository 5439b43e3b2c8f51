/*
 * Click handler that switches a stretchable widget preference between expanded and collapsed. Each
 * click flips the preference's expanded flag and then animates its shared anim target toward the
 * "start" or "end" state. It also swaps the state icon and shows or hides the content and bottom
 * views together. When the preference's accessibility flag is set, the new state is announced with
 * a localized string.
 */
package miuix.preference;

import android.view.View;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.base.AnimSpecialConfig;
import miuix.animation.property.ViewProperty;

public final class ExpandClickListener implements View.OnClickListener {
    public final StretchableWidgetPreference preference;

    public ExpandClickListener(StretchableWidgetPreference stretchableWidgetPreference) {
        this.preference = stretchableWidgetPreference;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StretchableWidgetPreference stretchableWidgetPreference = this.preference;
        // The flag is flipped first, so the branch below acts on the new state: a collapsed widget
        // (false) becomes true and takes the expand path.
        stretchableWidgetPreference.expanded = !stretchableWidgetPreference.expanded;
        if (stretchableWidgetPreference.expanded) {
            // Both branches use the same config, which starts from zero speed and gives alpha its
            // own ease; only the target state name differs.
            Folme.useValue(stretchableWidgetPreference.animTarget).to("start", new AnimConfig().setFromSpeed(0.0f).setSpecial(ViewProperty.ALPHA, (AnimSpecialConfig) new AnimSpecialConfig().setEase(-2, 1.0f, 0.2f)));
            stretchableWidgetPreference.stateIcon.setBackgroundResource(miuix.stretchablewidget.R.drawable.miuix_stretchable_widget_state_expand);
            // 0 is View.VISIBLE and 8 below is View.GONE, so collapsed parts take up no layout
            // space.
            stretchableWidgetPreference.contentView.setVisibility(0);
            stretchableWidgetPreference.bottomView.setVisibility(0);
        } else {
            Folme.useValue(stretchableWidgetPreference.animTarget).to("end", new AnimConfig().setFromSpeed(0.0f).setSpecial(ViewProperty.ALPHA, (AnimSpecialConfig) new AnimSpecialConfig().setEase(-2, 1.0f, 0.2f)));
            stretchableWidgetPreference.stateIcon.setBackgroundResource(miuix.stretchablewidget.R.drawable.miuix_stretchable_widget_state_collapse);
            stretchableWidgetPreference.contentView.setVisibility(8);
            stretchableWidgetPreference.bottomView.setVisibility(8);
        }
        StretchableWidgetPreference stretchableWidgetPreference2 = this.preference;
        // The announcement reads the flag after it was flipped, so it speaks the state the widget
        // has just entered.
        if (stretchableWidgetPreference2.accessibilityEnabled) {
            view.announceForAccessibility(stretchableWidgetPreference2.expanded ? this.preference.mContext.getString(R.string.miuix_appcompat_accessibility_expand_state) : this.preference.mContext.getString(R.string.miuix_appcompat_accessibility_collapse_state));
        }
    }
}
