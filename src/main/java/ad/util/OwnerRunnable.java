/*
 * Wraps showing or hiding an AdWebController's ad view in a Runnable.
 */
package ad.util;

import p.haeg.adapters.AdWebController;

public final class OwnerRunnable implements Runnable {
    // Selects which controller action runs.
    public final int kind;
    public final AdWebController owner;

    public OwnerRunnable(AdWebController adWebController, int i) {
        this.kind = i;
        this.owner = adWebController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.hideAdView();
                return;
            // Only kind 0 hides the view; every other value, not just 1, shows it.
            default:
                this.owner.showAdView();
                return;
        }
    }
}
