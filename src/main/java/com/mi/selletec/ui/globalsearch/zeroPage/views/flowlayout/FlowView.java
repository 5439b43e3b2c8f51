/*
 * Provides a FrameLayout that can be checked: setChecked refreshes the drawable state only when
 * the value changes, and onCreateDrawableState reserves one extra slot and merges
 * CHECKED_STATE_SET into it while checked, so state-list drawables can react.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.views.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class FlowView extends FrameLayout implements Checkable {
    public static final int[] CHECKED_STATE_SET = {16842912};
    public boolean checked;

    public FlowView(Context context) {
        super(context);
    }

    /**
     * Returns the first child, or null when there is none.
     */
    public View getTagView() {
        return getChildAt(0);
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final int[] onCreateDrawableState(int extraSpace) {
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(states, CHECKED_STATE_SET);
        }
        return states;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    public final void toggle() {
        setChecked(!this.checked);
    }
}
