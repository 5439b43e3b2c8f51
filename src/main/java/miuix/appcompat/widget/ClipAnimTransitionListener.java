/*
 * Animates a nested popup opening from one "fraction" value that PopupPreDrawListener runs from 0
 * to 1. Each update interpolates the outer clip from the parent menu's rect toward the whole union
 * area, the shadow clip from the anchor rect toward the popup rect, and three anchor-to-head
 * metrics. It then lays out the menu items through the helper's PopupMenuAnimator; every bound
 * except those metrics comes from the PopupPreDrawListener it holds.
 */
package miuix.appcompat.widget;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;

public final class ClipAnimTransitionListener extends TransitionListener {
    public final PopupPreDrawListener holder;
    /**
     * As PopupPreDrawListener fills them, these pairs are not edges: the top pair goes from anchor
     * top padding to head top padding, the right pair from anchor bottom padding to head bottom
     * padding, and the bottom pair from anchor height to head view height.
     */
    public final int endBottom;
    public final int endRight;
    public final int endTop;
    public final int startBottom;
    public final int startRight;
    public final int startTop;

    public ClipAnimTransitionListener(PopupPreDrawListener popupPreDrawListener, int i, int i2, int i3, int i4, int i5, int i6) {
        this.holder = popupPreDrawListener;
        this.startTop = i;
        this.endTop = i2;
        this.startRight = i3;
        this.endRight = i4;
        this.startBottom = i5;
        this.endBottom = i6;
    }

    /**
     * Completion and cancellation both clear the shown flags that showPopup set, so neither menu
     * stays marked as shown.
     */
    @Override
    public void onComplete(Object obj) {
        super.onComplete(obj);
        DropDownMenuPopup popupWindow = this.holder.popupHelper.popup;
        popupWindow.menuHelper.shown = false;
        HyperPopupHelper expandingHolder = popupWindow.expandingHolder;
        if (expandingHolder != null) {
            expandingHolder.shown = false;
        }
    }

    @Override
    public void onUpdate(Object obj, Collection collection) {
        super.onUpdate(obj, collection);
        // Only the fraction entry carries progress; updates that lack it are ignored.
        UpdateInfo findByName = UpdateInfo.findByName(collection, "fraction");
        if (findByName == null) {
            return;
        }
        float floatValue = findByName.getFloatValue();
        PopupPreDrawListener popupPreDrawListener = this.holder;
        int i = popupPreDrawListener.startLeft;
        int i2 = popupPreDrawListener.startTop;
        int i3 = popupPreDrawListener.startRight;
        // Each value is start + (end - start) * fraction, truncated toward zero by the int cast;
        // e.g. start 120, end 200 and fraction 0.25 give 140.
        int i4 = (int) (((popupPreDrawListener.endRight - i3) * floatValue) + i3);
        int i5 = popupPreDrawListener.startBottom;
        int i6 = (int) (((popupPreDrawListener.endBottom - i5) * floatValue) + i5);
        HyperPopupHelper popupHelper = popupPreDrawListener.popupHelper;
        // Left and top shrink from the parent menu's offset inside the union rect to 0, so the
        // clip opens out to the union's corner.
        popupHelper.popup.clipLayout.setClipBounds((int) (((0 - i) * floatValue) + i), (int) (((0 - i2) * floatValue) + i2), i4, i6);
        popupHelper.popup.clipLayout.updateClipPath();
        int i7 = popupPreDrawListener.startLeft2;
        int i8 = (int) (((popupPreDrawListener.endLeft2 - i7) * floatValue) + i7);
        int i9 = popupPreDrawListener.startTop2;
        int i10 = (int) (((popupPreDrawListener.endTop2 - i9) * floatValue) + i9);
        int i11 = popupPreDrawListener.startRight2;
        int i12 = (int) (((popupPreDrawListener.endRight2 - i11) * floatValue) + i11);
        int i13 = popupPreDrawListener.startBottom2;
        int i14 = (int) (((popupPreDrawListener.endBottom2 - i13) * floatValue) + i13);
        popupHelper.popup.shadowClipLayout.setClipBounds(i8, i10, i12, i14);
        popupHelper.popup.shadowClipLayout.updateClipPath();
        int i15 = this.startTop;
        int i16 = (int) (((this.endTop - i15) * floatValue) + i15);
        int i17 = this.startRight;
        int i18 = (int) (((this.endRight - i17) * floatValue) + i17);
        int i19 = this.startBottom;
        popupHelper.clipAnimator.layoutMenuItems(i8, i10, i12, (int) (((this.endBottom - i19) * floatValue) + i19), i16, i18);
    }

    @Override
    public void onCancel(Object obj) {
        super.onCancel(obj);
        DropDownMenuPopup popupWindow = this.holder.popupHelper.popup;
        popupWindow.menuHelper.shown = false;
        HyperPopupHelper expandingHolder = popupWindow.expandingHolder;
        if (expandingHolder != null) {
            expandingHolder.shown = false;
        }
    }
}
