/*
 * Runnable that ToggleStateManager.dispatchState posts to the main thread; run hands the captured
 * toggle type and enabled flag to notifyStateListeners. The mode only records the posting route,
 * and both branches make the same call.
 */
package app.toggle.state;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

public final class StateDispatchTask implements Runnable {
    // 0：经 Activity.runOnUiThread 投递；其余：经主线程 Handler 投递
    public final int mode;
    public final ToggleStateManager manager;
    public final ToggleType type;
    public final boolean enabled;

    public StateDispatchTask(ToggleStateManager mgr, ToggleType t, boolean enabled, int mode) {
        this.mode = mode;
        this.manager = mgr;
        this.type = t;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                manager.notifyStateListeners(type, enabled);
                return;
            default:
                manager.notifyStateListeners(type, enabled);
                return;
        }
    }
}
