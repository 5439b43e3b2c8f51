/*
 * Runnable that hands a weak reference, a boolean flag and an a5_2 owner to one of two static
 * wu_2.a overloads.
 */
package ad.util;

import java.lang.ref.WeakReference;

import p.haeg.adapters.a5_2;
import p.haeg.adapters.wu_2;

public final class DelayedTask implements Runnable {
    public final int key;
    /**
     * Weak, so a queued task does not keep the referenced object alive.
     */
    public final WeakReference reference;
    public final boolean needToFillView;
    public final a5_2 owner;

    public DelayedTask(WeakReference view, boolean need2fill, a5_2 callable,int type) {
        this.key = type;
        reference = view;
        needToFillView = need2fill;
        owner = callable;
    }

    @Override
    public final void run() {
        // Key 0 calls the three-argument overload; every other key calls the one that also takes
        // 300L first.
        switch (key){
            case 0:
                wu_2.a(reference, needToFillView, owner);
                break;
            default:
                wu_2.a(300L, reference, needToFillView, owner);
                break;
        }
    }
}
