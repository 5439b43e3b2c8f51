// Stand-in for the maker's miuix NestedHeaderLayout (a header that collapses as its content scrolls): a plain FrameLayout, nothing collapses.
package miuix.nestedheader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NestedHeaderLayout extends FrameLayout {

    public NestedHeaderLayout(Context context) {
        super(context);
    }

    public NestedHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows or hides the header; this stand-in has no header apart from its children, so nothing changes. */
    public void setHeaderViewVisible(boolean visible) {
    }
}
