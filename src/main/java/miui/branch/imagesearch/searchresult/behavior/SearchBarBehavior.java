/*
 * A CoordinatorLayout behavior that moves the crop image view to follow a bottom sheet.
 * onLayoutChild finds the view with id cropimage on the first layout pass and keeps it.
 * layoutDependsOn ties the child to any LinearLayoutCompat, so CoordinatorLayout calls
 * onDependentViewChanged whenever such a view changes. For the bottom_sheet view, the crop image
 * is translated to sit above the sheet's top, but never higher than a limit set by the sheet's
 * peek height.
 */
package miui.branch.imagesearch.searchresult.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import miui.browser.branch.R;

import com.mi.ai.search.business.imageSearch.searchresult.behavior.SearchResultBottomSheetBehavior;

public class SearchBarBehavior extends CoordinatorLayout.Behavior {

    public View cropImage;

    public SearchBarBehavior() {
    }

    public SearchBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (dependency instanceof LinearLayoutCompat) {
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof LinearLayoutCompat && dependency.getId() == R.id.bottom_sheet) {
            if (cropImage != null) {
                SearchResultBottomSheetBehavior sb = SearchResultBottomSheetBehavior.from(dependency);
                // When peekHeightAuto is set, subtracting -1 makes childOffset parentHeight + 1.
                int childOffset = sb.parentHeight - (sb.peekHeightAuto ? -1 : sb.peekHeight);
                int targetOffset = childOffset - cropImage.getMeasuredHeight();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) cropImage.getLayoutParams();
                int f = dependency.getTop() - cropImage.getHeight();
                int currentOffset = f - params.bottomMargin;
                // Takes the larger offset; for example, parentHeight 2000, peek 600 and crop
                // height 300 give a target of 1100, while a sheet top of 1000 with bottomMargin 20
                // gives 680, so 1100 is used.
                if (currentOffset >= targetOffset) {
                    cropImage.setTranslationY(currentOffset);
                } else {
                    cropImage.setTranslationY(targetOffset);
                }
            }
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        if (cropImage == null) {
            cropImage = parent.findViewById(R.id.cropimage);
        }
        // Returning false leaves the child to CoordinatorLayout's default layout.
        return false;
    }
}
