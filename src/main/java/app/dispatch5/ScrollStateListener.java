/*
 * Scroll-change listener that only records the latest scrolling flag for later reads.
 */
package app.dispatch5;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.core.view.ViewCompatOnScrollChangeListener;
import miuix.springback.view.SpringBackLayout;

/**
 * Stores the latest flag passed to onScrollingChanged. onSpringBackScrolled ignores scroll-change events.
 */
public final class ScrollStateListener implements ViewCompatOnScrollChangeListener {

    /**
     * False until onScrollingChanged is first called.
     */
    public boolean atBottomWhenMoreContentsAreBelow;

    @Override
    public final void onScrollingChanged(boolean bool) {
        MethodRecorder.i(8935);
        this.atBottomWhenMoreContentsAreBelow = bool;
        MethodRecorder.o(8935);
    }

    @Override
    public final void onSpringBackScrolled(SpringBackLayout springBackLayout, int i, int i2) {
        MethodRecorder.i(8936);
        MethodRecorder.o(8936);
    }
}
