/*
 * A guide-style arrow popup whose content is a LinearLayout, inflated through the initContent hook
 * during the ArrowPopupWindow constructor and made focusable and visible to accessibility
 * services.
 */
package miuix.popupwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.preference.w_2;

import miuix.popupwidget.R;

public class GuidePopupWindow extends ArrowPopupWindow {
    /**
     * Assigned from inside the super constructor, so it must keep having no initializer; a field
     * initializer would run afterwards and overwrite it.
     */
    public LinearLayout contentLayout;

    public GuidePopupWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GuidePopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public final void initContent() {
        setFocusable(true);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.miuix_appcompat_guide_popup_content_view, null, false);
        contentLayout = linearLayout;
        // This setContentView is the overridden one, so the layout goes inside the arrow view
        // rather than replacing the window's own content.
        setContentView(linearLayout);
        contentLayout.setImportantForAccessibility(1);
        contentLayout.setFocusableInTouchMode(true);
        ViewCompat.setAccessibilityDelegate(contentLayout, new w_2(this, 7));
    }

}
