/*
 * Weak Handler reference that keeps the LazyLooper it was built on, which ties the entry to its
 * owner even after the Handler is collected.
 */
package app.future;

import android.os.Handler;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class HandlerRef extends WeakReference<Handler> {
    public final LazyLooper owner;

    public HandlerRef(Handler referent, LazyLooper owner, ReferenceQueue<Handler> q) {
        super(referent, q);
        this.owner = owner;
    }
}
