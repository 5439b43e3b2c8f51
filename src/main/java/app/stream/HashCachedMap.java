/*
 * SimpleArrayMap that caches its hash code; each overridden method that changes the contents
 * resets the cache first, so the next hashCode call computes it again.
 */
package app.stream;

public final class HashCachedMap extends androidx.collection.SimpleArrayMap {

    /* Cached hash code; 0 means it has to be computed again. */
    public int cachedHashCode;

    public HashCachedMap(int capacity) {
        super(capacity);
    }

    @Override
    public final void clear() {
        this.cachedHashCode = 0;
        super.clear();
    }

    @Override
    public final void putAll(androidx.collection.SimpleArrayMap map) {
        this.cachedHashCode = 0;
        super.putAll(map);
    }

    @Override
    public final int hashCode() {
        // 0 also marks the cache as empty, so a map whose real hash is 0 is recomputed on every
        // call; the returned value stays correct.
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = super.hashCode();
        }
        return this.cachedHashCode;
    }

    @Override
    public final Object removeAt(int index) {
        this.cachedHashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public final Object setValueAt(int index, Object obj) {
        this.cachedHashCode = 0;
        return super.setValueAt(index, obj);
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        this.cachedHashCode = 0;
        return super.put(obj, obj2);
    }
}
