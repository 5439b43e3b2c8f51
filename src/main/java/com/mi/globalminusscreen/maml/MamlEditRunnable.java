/*
 * Runnable that calls MamlEditFragment.submitWidget with a flag set by the mode given at
 * construction: mode 0 passes false, and any other value passes true.
 */
package com.mi.globalminusscreen.maml;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * 调用 MamlEditFragment#submitWidget 的任务
 */
public final class MamlEditRunnable implements Runnable {

    public final int mode;
    public final MamlEditFragment fragment;

    public MamlEditRunnable(MamlEditFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                MethodRecorder.i(6294);
                fragment.submitWidget(false);
                MethodRecorder.o(6294);
                return;
            // Every non-zero mode, negatives included, lands here.
            default:
                MethodRecorder.i(6296);
                fragment.submitWidget(true);
                MethodRecorder.o(6296);
                return;
        }
    }
}
