package ad.util;

import java.lang.ref.WeakReference;
import java.util.List;

import p.haeg.adapters.AdParams;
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
    public void onResult(AdParams params) {
        // kind 0 sends the list and then stops if asked, and every other value, including 1, sends
        // the list only.
        switch (this.kind) {
            case 0:
                this.owner.sendWithStopCallback(this.ref, this.list, this.flagA, this.flagB, this.loader, params);
                return;
            default:
                this.owner.sendListWithRequest(this.ref, this.list, this.flagA, this.flagB, this.loader, params);
                return;
        }
    }

    @Override
    public void run() {
        // kind 1 loads the tag before sending; every other value sends the list at once.
        switch (this.kind) {
            case 1:
                this.owner.loadTagThenSend(this.ref, this.list, this.flagA, this.flagB, this.loader);
                return;
            default:
                this.owner.sendListFromRequest(this.ref, this.list, this.flagA, this.flagB, this.loader);
                return;
        }
    }
}
