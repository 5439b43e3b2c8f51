/*
 * Moves the crop image view to follow a bottom sheet inside a CoordinatorLayout. The behavior
 * depends on any LinearLayoutCompat and finds the crop image on first layout. Whenever the sheet
 * with id bottom_sheet changes, it sets the image's translationY to the sheet's top minus the
 * image's height and bottom margin. That value is floored at the position the sheet's peek height
 * implies.
 */
package com.mi.ai.search.business.imageSearch.searchresult.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.mi.ai.search.R;

public class SearchBarBehavior extends CoordinatorLayout.Behavior {

    /**
     * Stays null until the first layout, and dependent-view changes before then are ignored.
     */
    public View anchorView;

    public SearchBarBehavior() {
        super();
    }

    public SearchBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return (dependency instanceof LinearLayoutCompat) || super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if ((dependency instanceof LinearLayoutCompat) && dependency.getId() == R.id.bottom_sheet && anchorView != null) {
            SearchResultBottomSheetBehavior behavior = SearchResultBottomSheetBehavior.from(dependency);
            // -1 stands for an automatic peek height
            int peekHeight = behavior.parentHeight - (behavior.peekHeightAuto ? -1 : behavior.peekHeight) - anchorView.getMeasuredHeight();
            ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) anchorView.getLayoutParams();

            int requireTranslationY = dependency.getTop() - anchorView.getHeight() - params.bottomMargin;
            // Example: a sheet top of 1500, an anchor height of 100 and a margin of 20 give 1380,
            // which is kept. A top of 1200 gives 1080, which is raised to 1300.
            if (requireTranslationY >= peekHeight) {
                anchorView.setTranslationY(requireTranslationY);
            } else {
                anchorView.setTranslationY(peekHeight);
            }

        }
        // Only the anchor view is translated, not child.
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        if (anchorView == null) {
            anchorView = parent.findViewById(R.id.cropimage);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
