/*
 * Exposes one static concurrent map that any code can share as a process-wide cache.
 */
package app.cache2;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AppCache {

    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
