/*
 * Steps a Scroller for an EasyRefreshLayout. Each run computes the current y, posts the change
 * since the previous run as a DeferredAction on the layout's uiHandler, and posts settleTask once
 * the scroller reports finished. cancelScroll cancels the scheduled TimerTask, removes this
 * runnable from the layout, force-finishes the scroller and resets lastScrollY. While timer is
 * null, run does nothing.
 */
package app.finder.refresh;

import android.view.ViewGroup;
import android.widget.Scroller;

import animation.DeferredAction;

import com.mi.globalminusscreen.service.cricket.DispatchRunnable;
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each run advances the scroller of an EasyRefreshLayout one step. The constructor fixes the mode:
 * 0 (the layout's own) posts DeferredAction 7 steps, 1 posts DeferredAction 8 steps.
 */
public final class FlingScroller
implements Runnable {
    public final ViewGroup target;
    public final int mode;
    public final Runnable settleTask;
    /**
     * run returns at once while this is null; both constructors create one.
     */
    public Timer timer;
    /**
     * Cancelled and set to null by cancelScroll.
     */
    public TimerTask scrollTask;
    /**
     * Y from the previous step; each step is currY minus this, e.g. from 0, y 40 then 70 gives
     * steps 40 and 30. cancelScroll resets it to 0.
     */
    public int lastScrollY;
    public final Scroller scroller;
    /**
     * The last step posted, replaced on every run.
     */
    public Runnable pendingStep;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                if (this.timer == null) {
                    return;
                }
                Scroller scroller = this.scroller;
                // computeScrollOffset moves the scroller to the current time before getCurrY is
                // read.
                scroller.computeScrollOffset();
                int n = scroller.getCurrY();
                int delta = n - this.lastScrollY;
                this.lastScrollY = n;
                this.pendingStep = new DeferredAction(this, delta, 7);
                com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout easyRefreshLayout2 = (com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout)this.target;
                easyRefreshLayout2.uiHandler.post(this.pendingStep);
                // settleTask is posted after the final step, on the same handler.
                if (!scroller.isFinished()) break;
                try {
                    easyRefreshLayout2.uiHandler.post(this.settleTask);
                }
                catch (IllegalStateException illegalStateException) {
                    // ignored: the settle step is skipped when posting fails
                }
                break;
            }
            default: {
                // Modes other than 0 bracket run with MethodRecorder id 12018, closing it on the
                // early return as well.
                MethodRecorder.i(12018);
                if (this.timer == null) {
                    MethodRecorder.o(12018);
                    return;
                }
                Scroller scroller = this.scroller;
                scroller.computeScrollOffset();
                int n = scroller.getCurrY();
                int delta = n - this.lastScrollY;
                this.lastScrollY = n;
                this.pendingStep = new DeferredAction(this, delta, 8);
                EasyRefreshLayout easyRefreshLayout = (EasyRefreshLayout)this.target;
                easyRefreshLayout.uiHandler.post(this.pendingStep);
                if (scroller.isFinished()) {
                    easyRefreshLayout.uiHandler.post(this.settleTask);
                }
                MethodRecorder.o(12018);
            }
        }
    }

    public final void cancelScroll() {
        switch (mode) {
            default: {
                MethodRecorder.i(12021);
                if (this.scrollTask != null) {
                    this.scrollTask.cancel();
                    this.scrollTask = null;
                }
                ((EasyRefreshLayout)this.target).removeCallbacks((Runnable)this);
                Scroller scroller = this.scroller;
                if (!scroller.isFinished()) {
                    // forceFinished stops the scroller where it is, so isFinished reports true
                    // afterwards.
                    scroller.forceFinished(true);
                }
                // Resetting to 0 makes the next fling's first step measured from 0.
                this.lastScrollY = 0;
                MethodRecorder.o(12021);
                break;
            }
            case 0: {
                if (this.scrollTask != null) {
                    this.scrollTask.cancel();
                    this.scrollTask = null;
                }
                ((com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout)this.target).removeCallbacks((Runnable)this);
                Scroller scroller = this.scroller;
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                this.lastScrollY = 0;
            }
        }
    }

    /**
     * Fixes mode 0 and settle task kind 5.
     */
    public FlingScroller(com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout easyRefreshLayout) {
        this.mode = 0;
        this.target = easyRefreshLayout;
        this.settleTask = new DispatchRunnable(this, 5);
        this.scroller = new Scroller(easyRefreshLayout.getContext());
        this.timer = new Timer();
    }

    public FlingScroller(EasyRefreshLayout easyRefreshLayout, int mode) {
        this.mode = mode;
        this.target = easyRefreshLayout;
        // Settle task kind is 5 for mode 0 and 8 for any other mode.
        this.settleTask = new DispatchRunnable(this, mode == 0 ? 5 : 8);
        this.scroller = new Scroller(easyRefreshLayout.getContext());
        this.timer = new Timer();
    }
}
