/*
 * Defers a nested popup's expand animation until the list container holds its head item. On the
 * first pre-draw where that item is found, the listener unregisters itself and records anchor and
 * head metrics on the HyperPopupHelper. It then starts three Folme value animations on the
 * helper's PopupMenuAnimator: fraction from 0 to 1 with a ClipAnimTransitionListener, corner
 * radius toward the popup's radius, and arrow rotation to -90. That transition listener reads the
 * clip bounds stored here on every frame.
 */
package miuix.appcompat.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.appcompat.R;

public final class PopupPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final HyperPopupHelper popupHelper;
    public final Rect anchorRect;
    public final View anchorView;
    /**
     * Outer clip bounds in union-local coordinates, from the parent menu's rect (start) toward the
     * whole union (end).
     */
    public final int startLeft;
    public final int startTop;
    public final int startRight;
    public final int endRight;
    public final int startBottom;
    public final int endBottom;
    /**
     * Shadow clip bounds in the same coordinates, from the anchor rect toward the popup rect.
     */
    public final int startLeft2;
    public final int endLeft2;
    public final int startTop2;
    public final int endTop2;
    public final int startRight2;
    public final int endRight2;
    public final int startBottom2;
    public final int endBottom2;

    public PopupPreDrawListener(
            HyperPopupHelper hyperPopupHelper,
            Rect rect,
            View view,
            int i,
            int i2,
            int i3,
            int i4,
            int i5,
            int i6,
            int i7,
            int i8,
            int i9,
            int i10,
            int i11,
            int i12,
            int i13,
            int i14) {
        this.popupHelper = hyperPopupHelper;
        this.anchorRect = rect;
        this.anchorView = view;
        this.startLeft = i;
        this.startTop = i2;
        this.startRight = i3;
        this.endRight = i4;
        this.startBottom = i5;
        this.endBottom = i6;
        this.startLeft2 = i7;
        this.endLeft2 = i8;
        this.startTop2 = i9;
        this.endTop2 = i10;
        this.startRight2 = i11;
        this.endRight2 = i12;
        this.startBottom2 = i13;
        this.endBottom2 = i14;
    }

    @Override
    public boolean onPreDraw() {
        HyperPopupHelper helper = this.popupHelper;
        View springBackView = helper.listContainer.findViewById(R.id.tag_secondary_popup_menu_item_head);
        // Without the head view the listener stays registered and retries on the next pre-draw;
        // returning false here and below cancels the current draw pass.
        if (springBackView == null) {
            return false;
        }
        // Unregistering first makes the rest run only once.
        helper.listContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        springBackView.sendAccessibilityEvent(8);
        helper.anchorHeight = this.anchorRect.height();
        View anchorView = this.anchorView;
        helper.paddingTop = anchorView.getPaddingTop();
        helper.paddingBottom = anchorView.getPaddingBottom();
        helper.viewHeight = springBackView.getHeight();
        helper.viewPaddingTop = springBackView.getPaddingTop();
        int viewPaddingBottom = helper.viewPaddingBottom = springBackView.getPaddingBottom();
        int i = helper.anchorHeight;
        int i2 = helper.viewHeight;
        int i3 = helper.paddingTop;
        int viewPaddingTop = helper.viewPaddingTop;
        int i4 = helper.paddingBottom;
        helper.springBackView = springBackView;
        // Setting fraction to 0 before animating to 1 restarts the transition from its beginning
        // even if an earlier value is left over.
        Folme.useValue(helper.clipAnimator).setTo("fraction", Float.valueOf(0.0f))
                .to(new Object[]{"fraction", 1.0f, new AnimConfig().addListeners(new ClipAnimTransitionListener(this, i3, viewPaddingTop, i4, viewPaddingBottom, i, i2))});
        float cornerRadius = helper.clipAnimator.cornerRadius;
        float targetRadius = helper.popup.cornerRadius;
        // The container starts at the animator's corner radius and animates toward the popup's own
        // radius.
        helper.listContainer.setCornerRadius(cornerRadius);
        Folme.useValue(helper.clipAnimator).to(new Object[]{
                        helper.clipAnimator.cornerProperty,
                        targetRadius,
                        PopupMenuAnimator.defaultConfig
                }
        );
        Folme.useValue(helper.clipAnimator).to(helper.clipAnimator.arrowRotationProperty, Float.valueOf(-90.0f), helper.clipAnimator.expandConfig);
        return false;
    }
}
