/*
 * Runnable that passes its an_2 owner and weak reference to an_2's static w when type is 0, and to
 * its static x otherwise.
 */
package ad.util;

import java.lang.ref.WeakReference;

import p.haeg.adapters.an_2;

public final class ReferenceTask implements Runnable{
    public final int type;
    public final an_2 owner;
    public final WeakReference reference;


    public ReferenceTask(an_2 renderer, WeakReference reference, int type) {
        this.type = type;
        this.owner = renderer;
        this.reference = reference;
    }

    @Override
    public final void run() {
        switch (type){
            case 0:
                an_2.w(owner, reference);
                break;
            default:
                an_2.x(owner, reference);
        }
    }
}
