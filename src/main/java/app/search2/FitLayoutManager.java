/*
 * Smooth scroller that always aligns the target view's start with the box start: a view at 300
 * with the box at 0 scrolls by -300.
 */
package app.search2;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class FitLayoutManager extends LinearSmoothScroller {
    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final int calculateDtToFit(int i, int i2, int i3, int i4, int i5) {
        return i3 - i;
    }

    public FitLayoutManager(Context context) {
        super(context);
    }
}
