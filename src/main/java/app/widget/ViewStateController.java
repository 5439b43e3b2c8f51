/*
 * Switches the assistant view's trace state, running the old state's exit before the new state's
 * enter.
 */
package app.widget;

import com.mi.globalminusscreen.core.view.AssistantBaseView;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class ViewStateController {

    public AssistantBaseView assistantView;
    public TraceState currentState;

    public final void setState(TraceState traceState) {
        MethodRecorder.i(10529);
        // The view decides whether the target is already active; otherwise both fields must be
        // non-null.
        if (this.assistantView.isInState(traceState)) {
            MethodRecorder.o(10529);
            return;
        }
        this.currentState.exit();
        this.currentState = traceState;
        traceState.enter();
        MethodRecorder.o(10529);
    }
}
