/*
 * LinearLayout that holds menu item views, with vertical and horizontal gaps read from dimension
 * resources. When it leaves the window, it cancels a pending removal task. onDetachedFromWindow
 * cancels removeTask only on the first item, so the task must be posted there to be stopped before
 * it runs against a detached container.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

public class MenuItemContainer extends LinearLayout {
    public final int horizontalGap;
    /**
     * Only the first entry is used here, to cancel removeTask on detach.
     */
    public final ArrayList<View> items;
    public ViewActionRunnable removeTask;
    public final int verticalGap;

    public MenuItemContainer(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    public final void onAttachedToWindow() {
        MethodRecorder.i(17651);
        super.onAttachedToWindow();
        MethodRecorder.o(17651);
    }

    @Override
    public final void onDetachedFromWindow() {
        MethodRecorder.i(17653);
        ArrayList<View> arrayList = this.items;
        // Skipped when there are no items, no first view or no task.
        if (!(arrayList == null || arrayList.isEmpty())) {
            View view = this.items.get(0);
            if (!(view == null || this.removeTask == null)) {
                view.removeCallbacks(this.removeTask);
            }
        }
        super.onDetachedFromWindow();
        MethodRecorder.o(17653);
    }

    public MenuItemContainer(Context context, @Nullable AttributeSet attributeSet, int i10) {
        super(context, attributeSet, i10);
        Resources resources = getResources();
        // Both gaps are resolved to pixels once, at construction.
        this.verticalGap = resources.getDimensionPixelOffset(R.dimen.clear_button_touch_extra);
        this.horizontalGap = resources.getDimensionPixelOffset(R.dimen.auto_layout_menu_width);
        this.items = new ArrayList<>();
    }
}
