/*
 * When the text animation ends, builds a summary from how far the cleanable size dropped against
 * the earlier total. It then posts that text and the view to the main thread in a TaskRunner with
 * code 17.
 */
package gadget.clear.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.mi.globalminusscreen.ui.widget.GadgetClearView;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.dispatch.TaskRunner;
import app.util4.TaskExecutor;

public final class ProgressTextAnimListener extends AnimatorListenerAdapter {
    public final ProgressAnimListener outer;
    public final int startValue;
    public final int target;

    public ProgressTextAnimListener(ProgressAnimListener view, int startValue, int target) {
        this.outer = view;
        this.startValue = startValue;
        this.target = target;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        MethodRecorder.i(11089);
        ProgressAnimListener outer = this.outer;
        // released is the earlier total minus the new cleanable size; a total of 5600 and a
        // startValue of 5200 give 400, while zero or less selects the no-release text.
        int released = outer.total - this.startValue;
        int zeroValue = GadgetClearView.ZERO_VALUE;
        GadgetClearView view = outer.view;
        MethodRecorder.i(11085);
        // Pick the summary text depending on whether any memory was freed
        String text;
        if (released > 0) {
            Object[] args = {GadgetClearView.formatSize(released), GadgetClearView.formatSize(this.target)};
            // The format receives the released amount first and the free figure passed in as
            // target second, both formatted by formatSize.
            text = String.format(view.memoryReleasedFormat, args);
        } else {
            text = view.noMemoryReleasedText;
        }
        TaskExecutor.runOnMainThread(new TaskRunner(17, view, text));
        MethodRecorder.o(11085);
        MethodRecorder.o(11089);
    }
}
