// Stand-in for the maker's miuix LegacyNestedHeaderLayout (the older collapsing header): a plain FrameLayout, nothing collapses; it keeps the header offset an animation sets.
package miuix.nestedheader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LegacyNestedHeaderLayout extends FrameLayout {
    /** Set while the layout's own scroll drives the header, so an animation's updates are dropped. */
    public boolean m0;
    /** The property name of the header animation whose updates may set the offset. */
    public String r0 = "";
    /** The header offset in pixels. */
    public int offset;

    public LegacyNestedHeaderLayout(Context context) {
        super(context);
    }

    public LegacyNestedHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This stand-in takes no nested scroll, so no fling is ever being consumed. */
    public boolean getAcceptedNestedFlingInConsumedProgress() {
        return false;
    }

    /** Sets the offset from an animation step; nothing collapses here, so only the view is redrawn. */
    public void m(int offset) {
        this.offset = offset;
        invalidate();
    }
}
