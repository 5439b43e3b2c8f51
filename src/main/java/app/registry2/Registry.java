/*
 * Holds one process-wide HashMap, created empty with capacity 0, shared as a cache.
 */
package app.registry2;

import java.util.HashMap;

public abstract class Registry {
    public static final HashMap cache = new HashMap(0);
}
