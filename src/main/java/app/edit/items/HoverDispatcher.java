/*
 * Hover listener that forwards each hover event it receives to an EditTextHoverHelper and returns
 * whether that helper handled it.
 */
package app.edit.items;

import android.view.MotionEvent;
import android.view.View;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class HoverDispatcher implements View.OnHoverListener {
    public final EditTextHoverHelper dispatcher;

    public HoverDispatcher(EditTextHoverHelper dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final boolean onHover(View view, MotionEvent event) {
        // Entry and exit calls to MethodRecorder share id 5686 and wrap the dispatch.
        MethodRecorder.i(5686);
        boolean handled = this.dispatcher.dispatchHoverEvent(event);
        MethodRecorder.o(5686);
        return handled;
    }
}
