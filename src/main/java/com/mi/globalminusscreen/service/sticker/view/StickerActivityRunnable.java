package com.mi.globalminusscreen.service.sticker.view;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class StickerActivityRunnable implements Runnable {

    public final StickerActivity activity;
    public final int kind;

    public StickerActivityRunnable(StickerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        StickerActivity activity = this.activity;
        // Both kinds call loadContentFragment. The kind only selects which recorder id wraps the
        // call, so any kind other than 0 takes the default branch.
        switch (this.kind) {
            case 0:
                MethodRecorder.i(3818);
                activity.loadContentFragment();
                MethodRecorder.o(3818);
                return;
            default:
                MethodRecorder.i(3819);
                activity.loadContentFragment();
                MethodRecorder.o(3819);
                return;
        }
    }
}
