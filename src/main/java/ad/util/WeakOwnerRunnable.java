package ad.util;

import java.lang.ref.WeakReference;

import p.haeg.adapters.AdWebController;
import p.haeg.adapters.SafeCallable;

/**
 * Runnable carrying a weak reference and a SafeCallable for one of four controller actions.
 */
public final class WeakOwnerRunnable implements Runnable {
    // Selects which controller action runs.
    public final int kind;
    public final AdWebController owner;
    public final WeakReference ref;
    public final SafeCallable loader;

    public WeakOwnerRunnable(AdWebController adWebController, WeakReference weakReference, SafeCallable safeCallable, int i) {
        this.kind = i;
        this.owner = adWebController;
        this.ref = weakReference;
        this.loader = safeCallable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // These handlers take the reference first and the controller last, the reverse of
        // WeakCallbackDispatcher. Any kind above 2 runs forwardLocationHref.
        switch (this.kind) {
            case 0:
                AdWebController.forwardEvaluateTag(this.ref, this.loader, this.owner);
                return;
            case 1:
                AdWebController.forwardUrlCheck(this.ref, this.loader, this.owner);
                return;
            case 2:
                AdWebController.forwardDetectDomain(this.ref, this.loader, this.owner);
                return;
            default:
                AdWebController.forwardLocationHref(this.ref, this.loader, this.owner);
                return;
        }
    }
}
