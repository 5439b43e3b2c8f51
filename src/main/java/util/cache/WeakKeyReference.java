/*
 * Weak reference to a value that holds its key strongly, so WeakValueMap can find and drop the
 * entry once the value is collected and the reference queued.
 */
package util.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class WeakKeyReference extends WeakReference implements ValueSupplier {
    public final Object key;

    public WeakKeyReference(Object key, Object value, ReferenceQueue queue) {
        super(value, queue);
        this.key = key;
    }
}
