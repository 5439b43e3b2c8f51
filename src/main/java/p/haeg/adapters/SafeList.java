/*
 * List wrapper that takes one static lock for every operation; the lock is shared by all SafeList
 * instances, so calls on different lists also wait on each other.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SafeList<T> {

    public static final Object lock = new Object();

    public final List<T> items = new ArrayList<>();

    public void add(@NonNull T item) {
        synchronized (lock) {
            items.add(item);
        }
    }

    @Nullable
    public T get(int index) {
        synchronized (lock) {
            // An index at or past the end gives null instead of throwing; a negative index still
            // reaches ArrayList.get, which throws.
            if (items.size() > index) {
                return items.get(index);
            }
            return null;
        }
    }

    public void clear() {
        synchronized (lock) {
            items.clear();
        }
    }

    public int size() {
        synchronized (lock) {
            return items.size();
        }
    }
}
