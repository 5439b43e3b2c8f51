/*
 * Positions the crop image view against the bottom sheet inside a CoordinatorLayout. The behavior
 * depends on every LinearLayoutCompat sibling, but only the one with id bottom_sheet moves the
 * crop view. The crop view is translated to sit just above the sheet's top, but never higher than
 * a floor built from the sheet's expanded offset, its search bar margin and the crop view's
 * measured height. The crop view is looked up during layout and cached, so no translation happens
 * before onLayoutChild has found it.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.searchresult.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.coordinatorlayout.widget.b_2;

import com.mi.selletec.ui.R;

public class SearchBarBehavior extends CoordinatorLayout.Behavior {
    /**
     * Null until onLayoutChild finds the cropimage view. It stays null, and the lookup repeats, if
     * the layout has no such view.
     */
    public View cropImageView;

    /**
     * Used when the behavior is declared in layout XML and inflated by CoordinatorLayout.
     */
    public SearchBarBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchBarBehavior() {
    }

    @Override // androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public final boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View child, View view2) {
        // Any LinearLayoutCompat sibling counts as a dependency. onDependentViewChanged then
        // filters by id.
        return view2 instanceof LinearLayoutCompat || super.layoutDependsOn(coordinatorLayout, child, view2);
    }

    @Override // androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public final boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View child, View view2) {
        if (view2 instanceof LinearLayoutCompat) {
            if ((view2.getId() == R.id.bottom_sheet) && cropImageView != null) {
                SearchResultBottomSheetBehavior behavior = SearchResultBottomSheetBehavior.from(view2);

                int searchBarMarginTop;
                int i = behavior.expandedOffset;
                // A disabled margin counts as -1, which moves the floor one pixel lower than a
                // zero margin would.
                if (behavior.searchBarMarginDisabled) {
                    searchBarMarginTop = -1;
                } else {
                    searchBarMarginTop = behavior.searchBarMarginTop;
                }
                // Floor for the translation: with expandedOffset 200, margin 40 and measured
                // height 100, y is 200 - 40 - 100 = 60.
                int y = (i - searchBarMarginTop) - cropImageView.getMeasuredHeight();
                b_2 layoutParams = (b_2) cropImageView.getLayoutParams();
                // With top 500, height 100 and bottomMargin 20, candidate is 380, which is at
                // least 60, so the translation is 380.
                int candidate = (view2.getTop() - cropImageView.getHeight()) - layoutParams.bottomMargin;
                // Keeps the larger value, so the view follows the sheet down but stops at y when
                // the sheet rises past it.
                if (candidate >= y) {
                    cropImageView.setTranslationY((float) candidate);
                } else {
                    cropImageView.setTranslationY((float) y);
                }
            }
        }
        // Returns the base class's answer whether or not the crop view was moved.
        return super.onDependentViewChanged(coordinatorLayout, child, view2);
    }

    @Override // androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View child, int i2) {
        if (this.cropImageView == null) {
            // Found through the coordinator, so the crop view need not be the child this behavior
            // is attached to.
            this.cropImageView = coordinatorLayout.findViewById(R.id.cropimage);
        }
        // Returning false lets CoordinatorLayout lay out the child itself.
        return false;
    }
}
