package io.branch.search.internal.util;

/**
 * Storage locations.
 */
public enum StorageTarget {

    DATABASES,

    FILES,

    SHARED_PREFERENCES,

    ICON_CACHE,

    SSML;

    /**
     * Returns all the possible targets as an array.
     * @return all targets
     */
    public static final StorageTarget[] getAll() {
        // Returns a fresh array on every call, so callers may change it; it must list every
        // constant.
        return new StorageTarget[] {
                DATABASES,
                FILES,
                SHARED_PREFERENCES,
                ICON_CACHE,
                SSML
        };
    }
}
