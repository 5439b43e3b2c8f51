/*
 * Runnable that turns touch back on for a CellLayout; every mode does the same thing.
 */
package com.mi.globalminusscreen.homepage.cell.view;

public final class TouchableResetTask implements Runnable {
    public final CellLayout cellLayout;
    public final int mode;

    public TouchableResetTask(CellLayout cellLayout2, int mode2) {
        this.mode = mode2;
        this.cellLayout = cellLayout2;
    }

    @Override
    public final void run() {
        CellLayout cellLayout2 = this.cellLayout;
        switch (this.mode) {
            case 0:
                int i10 = CellLayout.DEFAULT_VALUE;
                cellLayout2.setTouchable(true);
                return;
            default:
                int i11 = CellLayout.DEFAULT_VALUE;
                cellLayout2.setTouchable(true);
                return;
        }
    }
}
