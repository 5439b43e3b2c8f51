/*
 * Wraps a MamlEditFragment and an integer mode so that a visibility update can be queued as a
 * Runnable and run later, with both values fixed at construction.
 */
package com.mi.globalminusscreen.maml;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Calls the fragment's update with false for mode 0 and with true otherwise.
 */
public final class VisibilityRunnable implements Runnable {

    public final int mode;
    public final MamlEditFragment fragment;

    public VisibilityRunnable(MamlEditFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                MethodRecorder.i(3903);
                this.fragment.updateVisibility(false);
                MethodRecorder.o(3903);
                // Without this break, mode 0 would fall through and call updateVisibility a second
                // time with true.
                break;
            case 1:
            default:
                MethodRecorder.i(3905);
                this.fragment.updateVisibility(true);
                MethodRecorder.o(3905);
        }
    }

}
