/*
 * Runnable bound to a CellLayout and a child view that does one of two jobs, chosen by mode. Mode
 * 0 starts the ripple animation for a newly added view: it measures each child's distance from
 * that view and hands the list to dragRipple. Any other mode removes the view through
 * removeChildWidget with true. Both branches first record a view click event labelled with the
 * action name.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import android.view.View;

import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.ArrayList;

import widget.anim.ViewBounds;

public final class CellLayoutTask implements Runnable {
    public final CellLayout cellLayout;
    public final int mode;
    public final View view;

    public CellLayoutTask(CellLayout cellLayout2, View view2, int mode2) {
        this.mode = mode2;
        this.cellLayout = cellLayout2;
        this.view = view2;
    }

    @Override
    public final void run() {
        View view2 = this.view;
        CellLayout cellLayout2 = this.cellLayout;
        switch (this.mode) {
            case 0:
                int i10 = CellLayout.ZERO;
                cellLayout2.getClass();
                EventRecorder.recordViewClick(view2, "lambda$startAddAnimation$1");
                ViewBounds viewBounds = new ViewBounds(view2);
                ArrayList arrayList = new ArrayList(cellLayout2.getChildCount());
                for (int i11 = 0; i11 < cellLayout2.getChildCount(); i11++) {
                    View childAt = cellLayout2.getChildAt(i11);
                    ItemInfo childInfo = CellLayout.getChildInfo(childAt);
                    // Children without ItemInfo are left out of the ripple.
                    if (childInfo != null) {
                        // The added view reuses its own bounds, so its threshold works out to 0.
                        ViewBounds viewBounds2 = childAt == view2 ? viewBounds : new ViewBounds(childAt);
                        // Larger items get a higher speed; a 2x2 item gives 4.
                        viewBounds2.speed = childInfo.spanX * childInfo.spanY;
                        // Straight-line distance between centres: centres at (100,100) and
                        // (400,500) give the square root of 300 squared plus 400 squared, which is
                        // 500.
                        viewBounds2.threshold = (float) Math.sqrt(Math.pow((double) Math.abs(viewBounds.centerX - viewBounds2.centerX), 2.0d) + Math.pow((double) Math.abs(viewBounds.centerY - viewBounds2.centerY), 2.0d));
                        arrayList.add(viewBounds2);
                    }
                }
                // Animation errors are printed and dropped, so the task returns normally to
                // whatever thread runs it.
                try {
                    cellLayout2.dragRipple.animate(viewBounds, arrayList);
                    return;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return;
                }
            default:
                int i12 = CellLayout.ZERO;
                cellLayout2.getClass();
                EventRecorder.recordViewClick(view2, "lambda$removeWidget$3");
                MethodRecorder.i(17738);
                cellLayout2.removeChildWidget(view2, true);
                MethodRecorder.o(17738);
                return;
        }
    }
}
