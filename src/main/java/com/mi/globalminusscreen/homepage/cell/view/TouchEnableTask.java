/*
 * Runnable that turns touch back on for a CellLayout when it runs; mode 0 and every other mode
 * both call setTouchable(true), so the mode does not change the outcome.
 */
package com.mi.globalminusscreen.homepage.cell.view;

public final class TouchEnableTask implements Runnable {
    public final int mode;
    public final CellLayout layout;

    public TouchEnableTask(final CellLayout layout, int i) {
        mode = i;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                int DEFAULT_VALUE = CellLayout.DEFAULT_VALUE;
                layout.setTouchable(true);
                break;
            default:
                int DEFAULT_VALUE2 = CellLayout.DEFAULT_VALUE;
                layout.setTouchable(true);
                break;
        }
    }
}
