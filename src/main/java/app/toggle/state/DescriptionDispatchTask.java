/*
 * Runnable that ToggleStateManager.dispatchDescription posts to the main thread to deliver one
 * toggle's description text and enabled flag to notifyDescriptionListeners. The mode only records
 * which posting route was used (0 for Activity.runOnUiThread, 1 for the main Handler); both
 * branches make the same call.
 */
package app.toggle.state;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

public final class DescriptionDispatchTask implements Runnable {
    // 0：经 Activity.runOnUiThread 投递；其余：经主线程 Handler 投递
    public final int mode;
    public final ToggleStateManager manager;
    public final ToggleType type;
    public final String description;

    public DescriptionDispatchTask(ToggleStateManager mgr, ToggleType t, String desc, boolean enabled, int mode) {
        this.mode = mode;
        this.manager = mgr;
        this.type = t;
        this.description = desc;
        this.enabled = enabled;
    }

    /**
     * Declared after the constructor but still final and assigned there.
     */
    public final boolean enabled;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                manager.notifyDescriptionListeners(type, description, enabled);
                return;
            default:
                manager.notifyDescriptionListeners(type, description, enabled);
                return;
        }
    }
}
