/*
 * Wraps one of four AdWebController steps in a Runnable. The steps load or evaluate tag, HTML or
 * location content, and each is passed the stored weak reference and SafeCallable. kind picks
 * which step runs.
 */
package ad.util;

import java.lang.ref.WeakReference;

import p.haeg.adapters.AdWebController;
import p.haeg.adapters.SafeCallable;

public final class WeakOwnerRunnable implements Runnable {
    // Selects which controller action runs.
    public final int kind;
    public final AdWebController owner;
    public final WeakReference ref;
    public final SafeCallable loader;

    /**
     * The SafeCallable is handed unchanged to whichever method runs; this class never calls it.
     */
    public WeakOwnerRunnable(AdWebController adWebController, WeakReference weakReference, SafeCallable safeCallable, int i) {
        this.kind = i;
        this.owner = adWebController;
        this.ref = weakReference;
        this.loader = safeCallable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any kind above 2 runs loadLocationHref.
        switch (this.kind) {
            case 0:
                this.owner.loadTagOrFinish(this.ref, this.loader);
                return;
            case 1:
                this.owner.evaluateTagScript(this.ref, this.loader);
                return;
            case 2:
                this.owner.evaluateHtmlScript(this.ref, this.loader);
                return;
            // Negative kinds also end up here, not only values above 2.
            default:
                this.owner.loadLocationHref(this.ref, this.loader);
                return;
        }
    }
}
