/*
 * Runs one of four AdWebController steps as a SafeCallable task. Each step is given only the
 * stored weak reference, and kind picks which one runs.
 */
package ad.util;

import java.lang.ref.WeakReference;

import p.haeg.adapters.AdWebController;
import p.haeg.adapters.SafeCallable;

public final class WeakCallbackDispatcher implements SafeCallable.Task2 {
    // Selects which controller action runs.
    public final int kind;
    /**
     * owner is held strongly, unlike the object behind ref.
     */
    public final AdWebController owner;
    public final WeakReference ref;

    /**
     * ref is stored as given and only passed on; this class never dereferences it.
     */
    public WeakCallbackDispatcher(AdWebController adWebController, WeakReference weakReference, int i) {
        this.kind = i;
        this.owner = adWebController;
        this.ref = weakReference;
    }

    @Override
    public final void run() {
        // Kinds 0 to 2 are handled explicitly, and any other value runs loadHtmlAndTag.
        switch (this.kind) {
            case 0:
                this.owner.runLoadNextIfNeeded(this.ref);
                return;
            case 1:
                this.owner.sendSampleIfNeeded(this.ref);
                return;
            case 2:
                this.owner.sendParamsToJs(this.ref);
                return;
            default:
                this.owner.loadHtmlAndTag(this.ref);
                return;
        }
    }
}
