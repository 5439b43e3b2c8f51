// Stand-in for the maker's miuix cache of values derived from the configuration; miuix.app.Application drops it on a change.
package miuix.core.util;

public final class ConfigCache {
    /** The cached value, null when it must be worked out again. */
    public static Object cachedValue;

    private ConfigCache() {
    }
}
