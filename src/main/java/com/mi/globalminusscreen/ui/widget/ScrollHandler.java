/*
 * Polls a CustomScrollView's scroll position every 5 ms for as long as it keeps changing, and
 * reports each reading to the view's scroll listener. It holds the view through a WeakReference,
 * so pending messages do not keep the view in memory.
 */
package com.mi.globalminusscreen.ui.widget;

import android.os.Handler;
import android.os.Message;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;

public final class ScrollHandler extends Handler {
    public final WeakReference<CustomScrollView> viewRef;

    public ScrollHandler(CustomScrollView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public final void handleMessage(Message msg) {
        MethodRecorder.i(11090);
        // The view has been garbage collected, so polling stops.
        if (viewRef.get() == null) {
            MethodRecorder.o(11090);
            return;
        }
        int scrollY = viewRef.get().getScrollY();
        // A new poll is queued only while the position is still moving; the first reading that
        // matches the last one ends the loop. The listener still gets that final, settled reading.
        if (viewRef.get().getLastScrollY() != scrollY) {
            viewRef.get().setLastScrollY(scrollY);
            sendMessageDelayed(obtainMessage(), 5L);
        }
        if (null != viewRef.get().getOnScrollListener()) {
            viewRef.get().getOnScrollListener().onScrollChanged(scrollY);
        }
        MethodRecorder.o(11090);
    }
}
