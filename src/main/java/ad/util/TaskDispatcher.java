package ad.util;

import java.lang.ref.WeakReference;
import java.util.List;

import p.haeg.adapters.AdErrorContext;
import p.haeg.adapters.AdResultListener;
import p.haeg.adapters.AdWebController;
import p.haeg.adapters.SafeCallable;

/**
 * Serves two interfaces from one kind value, and the two switches read that value differently.
 */
public final class TaskDispatcher implements AdResultListener, SafeCallable.Task2 {
    // Selects which controller action runs.
    public final int kind;
    public final List list;
    public final AdWebController owner;
    public final WeakReference ref;
    public final SafeCallable loader;
    public final boolean flagA;
    public final boolean flagB;

    public TaskDispatcher(AdWebController adWebController, WeakReference weakReference, List list, boolean z, boolean z2, SafeCallable safeCallable, int i) {
        this.kind = i;
        this.owner = adWebController;
        this.ref = weakReference;
        this.list = list;
        this.flagA = z;
        this.flagB = z2;
        this.loader = safeCallable;
    }

    @Override // p.haeg.adapters.AdResultListener
    public void onResult(AdErrorContext adErrorContext) {
        // kind 0 sends the list with the request, and every other value, including 1, sends the
        // plain list.
        switch (this.kind) {
            case 0:
                AdWebController.forwardSendListWithRequest(this.ref, this.list, this.loader, adErrorContext, this.owner, this.flagA, this.flagB);
                return;
            default:
                AdWebController.forwardSendList(this.ref, this.list, this.loader, adErrorContext, this.owner, this.flagA, this.flagB);
                return;
        }
    }

    @Override
    public void run() {
        // Only kind 1 sends the batch here, so one instance with kind 1 means the plain list as a
        // listener but the batch as a task.
        switch (this.kind) {
            case 1:
                AdWebController.forwardSendBatch(this.owner, this.ref, this.list, this.flagA, this.flagB, this.loader);
                return;
            default:
                AdWebController.forwardSendListBase(this.owner, this.ref, this.list, this.flagA, this.flagB, this.loader);
                return;
        }
    }
}
