/*
 * Wraps a map and forwards Map calls to it, so subclasses read and change the underlying map
 * itself rather than a copy. Only put and putAll add behaviour. put casts keys to String and
 * treats a null value as removal. putAll copies entries straight into the delegate and ignores a
 * null argument.
 */
package jwt.token;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import security.ClassLoaderStrategy;

public abstract class DelegatingMap implements Map {

    public final Map delegate;

    public DelegatingMap(Map delegate) {
        ClassLoaderStrategy.checkNotNull(delegate, "Map argument cannot be null.");
        this.delegate = delegate;
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        return this.delegate.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        return this.delegate.containsValue(value);
    }

    @Override
    public final Set entrySet() {
        return this.delegate.entrySet();
    }

    /**
     * Equality and hash are the delegate's, so comparing a wrapper means comparing its underlying
     * map with o.
     */
    @Override
    public final boolean equals(Object o) {
        return this.delegate.equals(o);
    }

    @Override
    public final Object get(Object key) {
        return this.delegate.get(key);
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public final Set keySet() {
        return this.delegate.keySet();
    }

    // A null value removes the key.
    @Override
    public final Object put(Object key, Object value) {
        // A non-String key fails here with ClassCastException before the map is touched.
        String casted = (String) key;
        Map delegate = this.delegate;
        // Both branches return the previous value: put("a", null) removes "a" and returns what it
        // held.
        return value == null ? delegate.remove(casted) : delegate.put(casted, value);
    }

    @Override
    public final void putAll(Map t) {
        if (t != null) {
            // Keys are cast to String as the loop reads them. Values, including null, go to the
            // delegate directly rather than through this.put, so nothing is removed.
            for (String key : (Set<String>) t.keySet()) {
                delegate.put(key, t.get(key));
            }
        }
    }

    @Override
    public final Object remove(Object key) {
        return this.delegate.remove(key);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    @Override
    public final Collection values() {
        return this.delegate.values();
    }
}
