// Stand-in for the maker's miuix nested scroll view, as the platform's NestedScrollView.
package miuix.core.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts the scroll at y at once (the home page's scroll to top: T(0), then S(0, false)). */
    public void T(int y) {
        scrollTo(getScrollX(), y);
    }

    /** Puts the scroll at y, animated when smooth is set. */
    public void S(int y, boolean smooth) {
        if (smooth) {
            smoothScrollTo(getScrollX(), y);
        } else {
            scrollTo(getScrollX(), y);
        }
    }
}
