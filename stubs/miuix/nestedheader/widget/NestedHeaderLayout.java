// Stand-in for the maker's miuix NestedHeaderLayout (a header that collapses as its content scrolls): a plain FrameLayout, nothing collapses; it keeps the header offset an animation sets and its progress over the first child's height.
package miuix.nestedheader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NestedHeaderLayout extends FrameLayout {
    /** Set while the layout's own scroll drives the header, so an animation's updates are dropped. */
    public boolean A0;
    /** The property name of the header animation whose updates may set the offset. */
    public String I0 = "";
    /** The header offset in pixels, and the progress last applied for it. */
    public int x;
    public float q;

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

    /** This stand-in takes no nested scroll, so no fling is ever being consumed. */
    public boolean getAcceptedNestedFlingInConsumedProgress() {
        return false;
    }

    /** The offset as a part of the first child's height: 0 open, 1 collapsed. */
    public float getScrollingProgress() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        int height = header == null ? 0 : header.getHeight();
        return height <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) x / height));
    }

    /** Applies a progress; nothing collapses here, so only the view is redrawn. */
    public void d(float progress) {
        invalidate();
    }

    /** Sets the offset from an animation step and applies its progress. */
    public void n(int offset) {
        x = offset;
        q = getScrollingProgress();
        d(q);
    }
}
