package app.dispatch5;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.core.view.ViewCompatOnScrollChangeListener;
import miuix.springback.view.SpringBackLayout;

/**
 * Stores the latest flag passed to a. c ignores scroll-change events.
 */
public final class ScrollStateListener implements ViewCompatOnScrollChangeListener {

    public boolean scrollAtEdge;

    @Override
    public final void a(boolean bool) {
        MethodRecorder.i(8935);
        // Holds the last value passed in. Nothing here resets it.
        this.scrollAtEdge = bool;
        MethodRecorder.o(8935);
    }

    @Override
    public final void c(SpringBackLayout springBackLayout, int i, int i2) {
        MethodRecorder.i(8936);
        MethodRecorder.o(8936);
    }
}
