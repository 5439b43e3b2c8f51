/*
 * Scrolls an EasyRefreshLayout. Mode 0 goes back to offset 0 with duration 250, or 100 when
 * useShortDuration is set. Any other mode sets autoRefreshing, sets state 1 and scrolls to
 * triggerOffset with duration 250.
 */
package app.finder.refresh;

import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout;

public final class RefreshTask
implements Runnable {
    public final int mode;
    public final EasyRefreshLayout layout;

    @Override
    public final void run() {
        EasyRefreshLayout easyRefreshLayout = this.layout;
        // 250 is the default duration for both modes.
        int n2 = 250;
        switch (mode) {
            case 0: {
                int n = EasyRefreshLayout.DEFAULT_VALUE;
                if (easyRefreshLayout.useShortDuration) {
                    n2 = 100;
                }
                easyRefreshLayout.startScroll(0, n2);
                return;
            }
            default: {
                easyRefreshLayout.autoRefreshing = true;
                easyRefreshLayout.state = 1;
                int offset = easyRefreshLayout.triggerOffset;
                int n = EasyRefreshLayout.DEFAULT_VALUE;
                easyRefreshLayout.startScroll(offset, 250);
            }
        }
    }

    public RefreshTask(EasyRefreshLayout easyRefreshLayout, int mode) {
        this.mode = mode;
        this.layout = easyRefreshLayout;
    }
}
