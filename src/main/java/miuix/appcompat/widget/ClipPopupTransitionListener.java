/*
 * Plays a nested popup's clip transition in the direction opposite to ClipAnimTransitionListener
 * and removes the clip views when it ends. Every fraction update interpolates the outer clip
 * rectangle, the shadow clip rectangle and three menu metrics between start and end values fixed
 * at construction, then passes them to the PopupMenuAnimator. On completion or cancellation it
 * takes the container and both clip layouts out of the popup's clip container.
 */
package miuix.appcompat.widget;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.smooth.SmoothFrameLayout2;

public final class ClipPopupTransitionListener extends TransitionListener {
    public final PopupMenuAnimator clipAnimator;
    public final SmoothFrameLayout2 container;
    public final int endBottom;
    public final int endBottom2;
    public final int endLeft2;
    public final int endOffset;
    public final int endRadius;
    public final int endRight;
    public final int endRight2;
    public final int endScale;
    public final int endTop2;
    public final DropDownMenuPopup popupWindow;
    public final int startBottom;
    public final int startBottom2;
    public final int startLeft;
    public final int startLeft2;
    public final int startOffset;
    public final int startRadius;
    public final int startRight;
    public final int startRight2;
    public final int startScale;
    public final int startTop;
    public final int startTop2;

    /**
     * i and i2 are the outer clip's left and top; i3 to i6 are its right and bottom start and end
     * values; i7 to i14 are the shadow clip's four start/end pairs; i15 to i20 are the radius,
     * offset and scale pairs.
     */
    public ClipPopupTransitionListener(
            DropDownMenuPopup dropDownMenuPopup,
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
            int i14,
            int i15,
            int i16,
            int i17,
            int i18,
            int i19,
            int i20,
            PopupMenuAnimator popupMenuAnimator,
            SmoothFrameLayout2 smoothFrameLayout2) {
        this.popupWindow = dropDownMenuPopup;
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
        this.startRadius = i15;
        this.endRadius = i16;
        this.startOffset = i17;
        this.endOffset = i18;
        this.startScale = i19;
        this.endScale = i20;
        this.clipAnimator = popupMenuAnimator;
        this.container = smoothFrameLayout2;
    }

    /**
     * Completion and cancellation both detach the same three views, so a cancelled transition
     * leaves no clip layout in clipContainer.
     */
    @Override
    public void onComplete(Object obj) {
        super.onComplete(obj);
        this.popupWindow.clipContainer.removeView(this.container);
        this.popupWindow.clipContainer.removeView(this.popupWindow.shadowClipLayout);
        this.popupWindow.clipContainer.removeView(this.popupWindow.clipLayout);
    }

    @Override
    public void onUpdate(Object obj, Collection collection) {
        super.onUpdate(obj, collection);
        UpdateInfo findByName = UpdateInfo.findByName(collection, "fraction");
        if (findByName == null) {
            return;
        }
        float floatValue = findByName.getFloatValue();
        // Left and top grow from 0 at fraction 0 to startLeft and startTop at 1; e.g. startLeft 60
        // at fraction 0.5 gives 30. ClipAnimTransitionListener moves them the other way, toward 0.
        int i = (int) ((this.startLeft * floatValue) + 0);
        int i2 = (int) ((this.startTop * floatValue) + 0);
        int i3 = this.startRight;
        // Right and bottom use start + (end - start) * fraction, truncated by the int cast.
        int i4 = (int) (((this.endRight - i3) * floatValue) + i3);
        int i5 = this.startBottom;
        int i6 = (int) (((this.endBottom - i5) * floatValue) + i5);
        this.popupWindow.clipLayout.setClipBounds(i, i2, i4, i6);
        this.popupWindow.clipLayout.updateClipPath();
        int i7 = this.startLeft2;
        int i8 = (int) (((this.endLeft2 - i7) * floatValue) + i7);
        int i9 = this.startTop2;
        int i10 = (int) (((this.endTop2 - i9) * floatValue) + i9);
        int i11 = this.startRight2;
        int i12 = (int) (((this.endRight2 - i11) * floatValue) + i11);
        int i13 = this.startBottom2;
        int i14 = (int) (((this.endBottom2 - i13) * floatValue) + i13);
        // The shadow clip's left, top and right are also the first three menu-layout arguments
        // below.
        this.popupWindow.shadowClipLayout.setClipBounds(i8, i10, i12, i14);
        this.popupWindow.shadowClipLayout.updateClipPath();
        int i15 = this.startRadius;
        int i16 = (int) (((this.endRadius - i15) * floatValue) + i15);
        int i17 = this.startOffset;
        int i18 = (int) (((this.endOffset - i17) * floatValue) + i17);
        int i19 = this.startScale;
        // layoutMenuItems takes the interpolated scale as its fourth argument, then radius, then
        // offset; the shadow bottom i14 is used only for the shadow clip.
        this.clipAnimator.layoutMenuItems(i8, i10, i12, (int) (((this.endScale - i19) * floatValue) + i19), i16, i18);
    }

    @Override
    public void onCancel(Object obj) {
        super.onCancel(obj);
        this.popupWindow.clipContainer.removeView(this.container);
        this.popupWindow.clipContainer.removeView(this.popupWindow.shadowClipLayout);
        this.popupWindow.clipContainer.removeView(this.popupWindow.clipLayout);
    }
}
