/*
 * Runnable that performs one of two actions on a CellLayout and one of its views, chosen by mode.
 * Mode 0 records a click, snapshots the bounds of the view and of each child that has cell info,
 * and passes them to the layout's highlight to start. Any other mode records a click and removes
 * the view through removeWidgetInternal. The layout and view are fixed at construction, so the
 * task acts on whatever state they hold when it runs.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import android.view.View;

import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.ArrayList;

import widget.anim.ViewBounds;

public final class CellActionTask implements Runnable {
    public final int mode;
    public final CellLayout layout;
    public final View view;

    public CellActionTask(final CellLayout layout, final View view, int i) {
        mode = i;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void run() {
        final View view = this.view;
        final CellLayout layout = this.layout;
        switch (mode) {
            case 0:
                int DEFAULT_VALUE = CellLayout.DEFAULT_VALUE;
                EventRecorder.recordViewClick(view, "lambda$startAddAnimation$1");
                ItemInfo childInfo;
                // Taken once and reused for the view in the loop below, so the view shares this
                // object in the target list and gets a threshold of 0 when it is a child with cell
                // info.
                final ViewBounds sourceSnapshot = new ViewBounds(view);
                final ArrayList targetSnapshotList = new ArrayList(layout.getChildCount());
                for (int i = 0; i < layout.getChildCount(); i++) {
                    final View child = layout.getChildAt(i);
                    childInfo = CellLayout.getChildInfo(child);
                    // Children without cell info are skipped, so the list can be shorter than the
                    // child count.
                    if (childInfo != null) {
                        ViewBounds tempSourceSnapshot;
                        if (child == view) {
                            tempSourceSnapshot = sourceSnapshot;
                        } else {
                            tempSourceSnapshot = new ViewBounds(child);
                        }
                        // speed is the cell area, e.g. 2 by 2 gives 4. threshold is the center
                        // distance to the source, e.g. offsets of 30 and 40 give 50, and it is 0
                        // for the source itself.
                        tempSourceSnapshot.speed = childInfo.spanX * childInfo.spanY;
                        tempSourceSnapshot.threshold = (float) Math.sqrt(Math.pow(Math.abs(sourceSnapshot.centerX - tempSourceSnapshot.centerX), 2.0) + Math.pow(Math.abs(sourceSnapshot.centerY - tempSourceSnapshot.centerY), 2.0));
                        targetSnapshotList.add(tempSourceSnapshot);
                    }
                }
                // Exceptions from starting the highlight are printed and not rethrown, so run
                // still returns normally.
                try {
                    layout.highlight.start(sourceSnapshot, targetSnapshotList);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Every mode other than 0 removes the view.
            default:
                int DEFAULT_VALUE2 = CellLayout.DEFAULT_VALUE;
                EventRecorder.recordViewClick(view, "lambda$removeWidget$3");
                MethodRecorder.i(14976);
                layout.removeWidgetInternal(view, true);
                MethodRecorder.o(14976);
                break;
        }
    }
}
