/*
 * Plain holder of keyed maps, key sets and a pending flag; it has no methods, so callers read and
 * update the public collections directly.
 */
package app.registry3;

import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class RegistryCache {

    public final HashMap listeners = new HashMap();
    public final HashMap callbacks = new HashMap();
    public final HashMap tags = new HashMap();
    public final HashSet visibleKeys = new HashSet();
    public final HashSet enabledKeys = new HashSet();
    public final HashSet removedKeys = new HashSet();
    public final HashMap extras = new HashMap();
    public final HashSet observers = new HashSet();
    /**
     * Keys are held weakly, so an entry drops out once its key is otherwise unreachable.
     */
    public final WeakHashMap weakRefs = new WeakHashMap();
    public boolean pending;
}
