/*
 * Wraps one AdWebController2 action in a Runnable so it can be posted or scheduled. The int given
 * at construction picks which of six static controller methods run() calls with the stored owner.
 */
package ad.util;

import p.haeg.adapters.AdWebController2;

public final class ControllerRunnable implements Runnable {
    // Selects which controller action runs.
    public final int kind;
    public final AdWebController2 owner;

    public ControllerRunnable(AdWebController2 adWebController2, int i) {
        this.kind = i;
        this.owner = adWebController2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AdWebController2.initController(this.owner);
                return;
            case 1:
                AdWebController2.pauseController(this.owner);
                return;
            case 2:
                AdWebController2.resumeController(this.owner);
                return;
            case 3:
                AdWebController2.reloadController(this.owner);
                return;
            case 4:
                AdWebController2.stopController(this.owner);
                return;
            // Every kind other than 0 to 4, including negative values, releases the controller.
            default:
                AdWebController2.releaseController(this.owner);
                return;
        }
    }
}
