// Stand-in for the maker's fork of the androidx ViewPager (its own pager of the UI library): the androidx ViewPager.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

public class OriginalViewPager extends ViewPager {

    public OriginalViewPager(Context context) {
        super(context);
    }

    public OriginalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Open to the fork's end-of-scroll runnables (state 0 = idle). */
    @Override
    public void setScrollState(int newState) {
        super.setScrollState(newState);
    }

    /** Lays out the pages around the current item again (after a scroll ends). */
    public void q() {
        populate();
    }
}
