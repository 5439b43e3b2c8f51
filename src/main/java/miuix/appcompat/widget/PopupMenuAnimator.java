/*
 * Holds the animatable state of a popup list container: item width, corner radius and arrow
 * rotation, exposed to Folme through named float properties and shared ease configs. The container
 * is held weakly. layoutMenuItems applies the current geometry to the container and its list
 * items.
 */
package miuix.appcompat.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import app.widget.anim.StateFloatProperty;
import miuix.animation.base.AnimConfig;
import miuix.appcompat.R;

public final class PopupMenuAnimator {
    public static final AnimConfig defaultConfig = new AnimConfig();
    /**
     * Weak so that keeping the animator does not keep the list container alive.
     */
    public final WeakReference viewRef;
    /**
     * Starts at -1 until a caller stores a measured width, as the drop-down collapse does before
     * animating.
     */
    public int itemWidth = -1;
    public final StateFloatProperty cornerProperty;
    public float cornerRadius = 0.0f;
    public final StateFloatProperty arrowRotationProperty;
    public float arrowRotation = 0.0f;
    public final AnimConfig expandConfig = new AnimConfig().setEase(-2, 0.95f, 0.2f);
    /**
     * Identical to the others except for the last ease parameter.
     */
    public final AnimConfig collapseConfig = new AnimConfig().setEase(-2, 0.95f, 0.3f);
    public static final AnimConfig springConfig = new AnimConfig().setEase(-2, 0.95f, 0.2f);
    public WeakReference targetRef = null;

    public PopupMenuAnimator(View view) {
        this.viewRef = new WeakReference(view);
        this.arrowRotationProperty = new StateFloatProperty("arrowRotation", 3);
        this.cornerProperty = new StateFloatProperty("corner", 4);
    }

    // The secondary menu head spans up to the given right edge; every other item takes the stored item width.
    public final void layoutMenuItems(int contentLeft, int contentTop, int expandedLeft, int expandedWidth, int expandedHeight, int expandedTop) {
        // Only layout parameters are changed; just the head item requests a new layout. With
        // contentLeft 40 and expandedLeft 300, the head becomes 260 wide.
        View ref = (View) this.viewRef.get();
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) ref.getLayoutParams();
        containerParams.leftMargin = contentLeft;
        containerParams.topMargin = contentTop;
        ViewGroup container = (ViewGroup) ref.findViewById(android.R.id.list);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) container.getChildAt(i).getLayoutParams();
            if (child.getId() == R.id.tag_secondary_popup_menu_item_head) {
                params.width = expandedLeft - contentLeft;
                params.height = expandedWidth;
                child.setPadding(child.getPaddingLeft(), expandedHeight, child.getPaddingRight(), expandedTop);
                child.requestLayout();
            } else {
                params.width = this.itemWidth;
            }
        }
    }
}
