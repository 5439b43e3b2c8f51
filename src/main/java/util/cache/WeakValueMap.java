/*
 * A Map that holds values weakly: each value is wrapped in a WeakKeyReference registered with
 * refQueue and stored in an ArrayMap under its key. When the collector clears a value, its
 * reference goes onto the queue. Every Map method except clear first calls expungeStaleEntries to
 * drop those keys. Reads unwrap references, so a value that is cleared but not yet queued reads as
 * null and is left out of entrySet and values.
 */
package util.cache;

import android.util.ArrayMap;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.ReferenceQueue;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class WeakValueMap implements Map {
    public final ReferenceQueue refQueue = new ReferenceQueue<>();
    /**
     * Keys are held strongly here; only the values are weak.
     */
    public final ArrayMap map = new ArrayMap<>();

    public final Object putInternal(Object key, Object value) {
        ReferenceQueue referenceQueue = this.refQueue;
        MethodRecorder.i(11532);
        WeakKeyReference weakKeyReference = new WeakKeyReference(key, value, referenceQueue);
        MethodRecorder.o(11532);
        // previous.get() can be null when the old value was already collected.
        ValueSupplier previous = (ValueSupplier) this.map.put(key, weakKeyReference);
        if (previous != null) {
            return previous.get();
        }
        return null;
    }

    public final void expungeStaleEntries() {
        ReferenceQueue referenceQueue = this.refQueue;
        // Drains every enqueued reference and removes its key while the key still maps to it.
        for (ValueSupplier ref = (ValueSupplier) referenceQueue.poll(); ref != null; ref = (ValueSupplier) referenceQueue.poll()) {
            WeakKeyReference weakKeyReference = (WeakKeyReference) ref;
            MethodRecorder.i(11529);
            MethodRecorder.o(11529);
            Object key = weakKeyReference.key;
            if (key != null) {
                // Identity check: if the key was put again after this reference was cleared, the
                // newer entry stays.
                if (this.map.get(key) == weakKeyReference) {
                    this.map.remove(key);
                }
            } else {
                return;
            }
        }
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        expungeStaleEntries();
        // The unwrapped value is tested, so a key stored with null, or whose value was collected,
        // reports false.
        return get(key) != null;
    }

    @Override
    public final boolean containsValue(Object value) {
        expungeStaleEntries();
        // Only live values are compared with equals, so a null argument never matches.
        for (ValueSupplier ref : (Collection<ValueSupplier>) this.map.values()) {
            Object obj2 = ref.get();
            if (obj2 != null && obj2.equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Set entrySet() {
        expungeStaleEntries();
        ArrayMap arrayMap = this.map;
        // Entries are copies, so setValue on one of them does not change this map.
        HashSet hashSet = new HashSet(arrayMap.size());
        for (ValueSupplier ref : (Collection<ValueSupplier>) arrayMap.values()) {
            Object obj = ref.get();
            if (obj != null) {
                WeakKeyReference weakKeyReference = (WeakKeyReference) ref;
                MethodRecorder.i(11529);
                MethodRecorder.o(11529);
                hashSet.add(new AbstractMap.SimpleEntry(weakKeyReference.key, obj));
            }
        }
        return hashSet;
    }

    @Override
    public final Object get(Object obj) {
        expungeStaleEntries();
        ValueSupplier ref = (ValueSupplier) this.map.get(obj);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    @Override
    public final boolean isEmpty() {
        expungeStaleEntries();
        // Keys are counted, so a map whose references are cleared but not yet queued is not empty;
        // size behaves the same way.
        return this.map.isEmpty();
    }

    @Override
    public final Set keySet() {
        expungeStaleEntries();
        // Returns the ArrayMap's own key view, which can still hold keys whose values were cleared
        // but not yet queued.
        return this.map.keySet();
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        expungeStaleEntries();
        return putInternal(obj, obj2);
    }

    @Override
    public final void putAll(Map map2) {
        expungeStaleEntries();
        if (!map2.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) map2.entrySet()) {
                // Calls putInternal directly because the queue was already drained once above.
                putInternal(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public final Object remove(Object key) {
        expungeStaleEntries();
        // Returns null both for a missing key and for one whose value was already collected.
        ValueSupplier ref = (ValueSupplier) this.map.remove(key);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    @Override
    public final int size() {
        expungeStaleEntries();
        return this.map.size();
    }

    @Override
    public final Collection values() {
        expungeStaleEntries();
        // A fresh list, so later changes to the map do not show in it.
        ArrayList arrayList = new ArrayList();
        for (ValueSupplier ref : (Collection<ValueSupplier>) this.map.values()) {
            Object obj = ref.get();
            if (obj != null) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }
}
