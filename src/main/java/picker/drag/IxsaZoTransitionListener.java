/*
 * Bridges animation completion to an IxsaZoFinisher, with the behavior picked by the mode fixed at
 * construction.
 */
package picker.drag;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.RecorderUtils;
import app.util4.Logger2;

import miuix.animation.listener.TransitionListener;

/**
 * Mode 0 runs the finisher on any completion. Other modes forward to the finisher's listener only
 * when the completion tag is "second", the tag IxsaZoFinisher.run sends.
 */
public final class IxsaZoTransitionListener extends TransitionListener {
    public final int mode;
    public final IxsaZoFinisher task;

    public IxsaZoTransitionListener(IxsaZoFinisher task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void onComplete(Object obj) {
        switch (mode) {
            case 0:
                Logger2.info("IxsaZoAnimator", RecorderUtils.newRecordedBuilder(16845, "onComplete ").append(obj.toString()).toString());
                // run sets the finisher's finished flag, so later mode-0 completions only log.
                this.task.run();
                MethodRecorder.o(16845);
                return;
            default:
                Logger2.debug("IxsaZoAnimator", RecorderUtils.newRecordedBuilder(16844, "second onComplete ").append(obj.toString()).toString());
                // Example: the tag second from IxsaZoFinisher.run is forwarded, while any other
                // tag is logged and dropped.
                if ("second".equals(obj)) {
                    // The listener is read at call time, so one swapped into the finisher after
                    // construction is the one called.
                    TransitionListener transitionListener = this.task.listener;
                    if (transitionListener != null) {
                        transitionListener.onComplete(obj);
                    }
                }
                MethodRecorder.o(16844);
                return;
        }
    }
}
