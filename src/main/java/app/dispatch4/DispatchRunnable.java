package app.dispatch4;

import com.mi.globalminusscreen.core.view.AssistantAiContentView;
import com.mi.globalminusscreen.core.view.MaMlHostView;
import com.mi.globalminusscreen.homepage.cell.view.CellAILayout;

import app.util4.StatusBarUtil;

/**
 * Runs one small deferred action on target, selected by kind. Only the kinds whose work their
 * callers show are here: 21 (drag width after the nav-bar listener is added), 22 (delayed pause)
 * and 26 (status bar shown again). Any other kind does nothing.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 21:
                AssistantAiContentView.runAddListenerAction((AssistantAiContentView) this.target);
                return;
            case 22:
                MaMlHostView.runDelayedPause((MaMlHostView) this.target);
                return;
            case 26:
                StatusBarUtil.updateStatusBarVisibility(((CellAILayout) this.target).getContext(), true);
                return;
            default:
                return;
        }
    }
}
