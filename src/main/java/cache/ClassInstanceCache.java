package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Lookup of instances cached under a class name.
 */
public abstract class ClassInstanceCache {
    public static final ConcurrentHashMap<String, Object> instances = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap<String, Object> failures = new ConcurrentHashMap<>();

    // Returns the instance cached for GlobalSearchService, or null if there is none.
    public static Object getInstance() {
        String classKey = GlobalSearchService.class.getName();
        Object inst = instances.get(classKey);
        if (inst == null) {
            // Check again under the lock; a recorded failure is reported as a ClassCastException.
            synchronized (instances) {
                inst = instances.get(classKey);
                if (inst == null) {
                    if (failures.get(classKey) != null) {
                        throw new ClassCastException();
                    }
                }
            }
        }
        return inst;
    }
}
