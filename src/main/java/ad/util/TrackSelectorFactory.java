/*
 * Defers an AdWebController stop check as a SafeCallable task. The task carries a flag, a weak
 * reference and a SafeCallable, which it passes on to the check.
 */
package ad.util;

import java.lang.ref.WeakReference;

import p.haeg.adapters.AdWebController;
import p.haeg.adapters.SafeCallable;

/**
 * Fields are untyped; kind selects which controller step run() takes.
 */
public final class TrackSelectorFactory implements SafeCallable.Task2 {
    // Selects the controller action.
    public final int kind;
    /**
     * The constructor accepts only typed arguments, so the casts in run() hold for every instance
     * it builds.
     */
    public final Object loader;
    public final Object owner;
    public final boolean flag;
    public final Object ref;

    @Override
    public void run() {
        // The tree builds kinds 0 and 1.
        switch (this.kind) {
            case 0:
                ((AdWebController) this.owner).stopIfNeeded(this.flag, (WeakReference) this.ref, (SafeCallable) this.loader);
                return;
            // Every kind other than 0, not only 1, calls stopIfRequested.
            default:
                ((AdWebController) this.owner).stopIfRequested(this.flag, (WeakReference) this.ref, (SafeCallable) this.loader);
                return;
        }
    }

    public TrackSelectorFactory(AdWebController adWebController, boolean z, WeakReference weakReference, SafeCallable safeCallable, int i) {
        this.kind = i;
        this.owner = adWebController;
        this.flag = z;
        this.ref = weakReference;
        this.loader = safeCallable;
    }
}
