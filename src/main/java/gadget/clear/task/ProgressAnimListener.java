/*
 * When a progress animation ends, re-reads free memory and recomputes the cleanable size as
 * maxSize minus that figure, then animates the progress bar to it. It hands a
 * ProgressTextAnimListener the new value, the free figure and, through this listener, the earlier
 * total.
 */
package gadget.clear.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.mi.globalminusscreen.compat.HardwareInfoCompat;
import com.mi.globalminusscreen.ui.widget.GadgetClearView;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

public final class ProgressAnimListener extends AnimatorListenerAdapter {
    public final GadgetClearView view;
    public final int total;

    public ProgressAnimListener(GadgetClearView view, int total) {
        this.view = view;
        this.total = total;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        MethodRecorder.i(11112);
        Logger2.debug("GadgetClearView", "onAnimationEnd");
        // Free memory is scaled by 1024*1024, the same scaling GadgetClearTask uses for this
        // figure.
        int usedSize = (int) (HardwareInfoCompat.getFreeMemory() / 1024L / 1024L);
        GadgetClearView gadgetClearView = this.view;
        int cleanableSize = gadgetClearView.maxSize - usedSize;
        gadgetClearView.progressBar.setProgressByAnimator(cleanableSize, new ProgressTextAnimListener(this, cleanableSize, usedSize));
        MethodRecorder.o(11112);
    }
}
