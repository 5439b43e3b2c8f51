/*
 * Runnable that drives an EasyRefreshLayout scroll chosen by action. Action 0 calls startScroll(0,
 * 800); action 1 and every other value enter refresh state 1 with the auto flag set and call
 * startScroll with triggerOffset and 250.
 */
package app.newsfeed.ui;

import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class RefreshRunnable implements Runnable {
    public final int action;
    public final EasyRefreshLayout layout;

    public RefreshRunnable(EasyRefreshLayout froot, int action) {
        this.action = action;
        layout = froot;
    }

    @Override
    public final void run() {
        EasyRefreshLayout froot = layout;
        switch (action) {
            case 0:
                MethodRecorder.i(11975);
                froot.startScroll(0, 800);
                MethodRecorder.o(11975);
                break;
            default:
            // default sits on case 1, so an unknown action such as 2 also starts an auto refresh.
            case 1:
                MethodRecorder.i(12024);
                // The auto flag and state 1 are set before the 250 scroll to triggerOffset begins.
                froot.autoRefreshing = true;
                froot.changeState(1);
                froot.startScroll(froot.triggerOffset, 250);
                MethodRecorder.o(12024);
                break;
        }
    }
}
