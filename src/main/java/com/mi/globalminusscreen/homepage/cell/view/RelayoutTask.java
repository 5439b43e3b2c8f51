/*
 * Runnable that either logs a CellLayout's children in order or lays them out again after a
 * removal, chosen by mode. Mode 0 passes the stored list to logViewsInOrder, then logs one line
 * per child with its ItemInfo, or only the prefix when the child has none. Any other mode calls
 * relayoutAfterRemove with null and the stored list.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

import java.util.ArrayList;

import app.util4.Logger2;

public final class RelayoutTask implements Runnable {
    /**
     * Held by reference, so any change made to the list before run is seen.
     */
    public final ArrayList arrayList;
    public final CellLayout cellLayout;
    public final int mode;

    public RelayoutTask(CellLayout cellLayout2, ArrayList arrayList2, int mode2) {
        this.mode = mode2;
        this.cellLayout = cellLayout2;
        this.arrayList = arrayList2;
    }

    @Override
    public final void run() {
        CellLayout cellLayout2 = this.cellLayout;
        ArrayList arrayList2 = this.arrayList;
        switch (this.mode) {
            case 0:
                int i10 = CellLayout.DEFAULT_VALUE;
                cellLayout2.getClass();
                CellLayout.logViewsInOrder(arrayList2);
                for (int i11 = 0; i11 < cellLayout2.getChildCount(); i11++) {
                    ItemInfo childInfo = CellLayout.getChildInfo(cellLayout2.getChildAt(i11));
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("relayoutInOrder : ");
                    // Children without ItemInfo still get a log line, with nothing after the
                    // prefix.
                    sb2.append(childInfo != null ? childInfo.toString() : "");
                    Logger2.info("CellLayout", sb2.toString());
                }
                return;
            default:
                int i12 = CellLayout.DEFAULT_VALUE;
                cellLayout2.relayoutAfterRemove(null, arrayList2);
                return;
        }
    }
}
