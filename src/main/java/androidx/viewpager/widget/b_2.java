package androidx.viewpager.widget;

import androidx.core.view.AccessibilityDelegateCompat;

/**
 * R8's merged accessibility delegate of the picker's drag blocker view (kind 2, PickerActivity)
 * and the drop-down menu's list (kind 6). What either kind adds is shown nowhere, so both keep the
 * platform's default behaviour (as appcompat.widget.t_2).
 */
public final class b_2 extends AccessibilityDelegateCompat {
    public final Object target;

    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
