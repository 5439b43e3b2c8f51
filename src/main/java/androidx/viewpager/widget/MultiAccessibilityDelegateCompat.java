package androidx.viewpager.widget;

import androidx.core.view.AccessibilityDelegateCompat;

/**
 * R8's merged accessibility delegate of the picker's drag blocker view (kind 2, PickerActivity)
 * and the drop-down menu's list (kind 6). What either kind adds is shown nowhere, so both keep the
 * platform's default behaviour (as appcompat.widget.MultiAccessibilityDelegate).
 */
public final class MultiAccessibilityDelegateCompat extends AccessibilityDelegateCompat {
    public final Object target;

    public final int kind;

    public MultiAccessibilityDelegateCompat(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
