package com.xiaomi.miglobaladsdk.internal.adreview;

/**
 * The tool to check null condition
 */
public abstract class NullChecker {

    /**
     * Throws a ClassCastException when the given object is not null
     */
    public static void throwIfNotNull(Object yield) {
        // Null passes silently; any non-null value of any type throws.
        if (yield != null) {
            throw new ClassCastException();
        }
    }
}
