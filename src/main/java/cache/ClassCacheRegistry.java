package cache;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Weak references to live objects, listed under their class name. The rate card registers its
 * token here while its view shows and removes it on dismiss (RateUtils); the overlay window reads
 * the live entries on back to dismiss the card first.
 */
public abstract class ClassCacheRegistry {
    public static final HashMap<String, LinkedList<Reference<?>>> listeners = new HashMap<>();

    // The objects still referenced, each class name's in the order they were registered. Cleared
    // references are skipped.
    public static List<Object> getList() {
        ArrayList<Object> list = new ArrayList<>();
        synchronized (listeners) {
            for (LinkedList<Reference<?>> references : listeners.values()) {
                for (Reference<?> reference : references) {
                    Object item = reference.get();
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }
}
