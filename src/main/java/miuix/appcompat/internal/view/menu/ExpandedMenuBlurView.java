/*
 * Deprecated FrameLayout subclass adding no behavior; the one-argument constructor passes null
 * attributes to the two-argument one.
 */
package miuix.appcompat.internal.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@Deprecated
public class ExpandedMenuBlurView extends FrameLayout {
    public ExpandedMenuBlurView(Context context) {
        this(context, null);
    }

    public ExpandedMenuBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
