package io.branch.search.internal;

/**
 * Contains methods that allow us to assert the value of a variable.
 */
public abstract class NullChecks {
    /**
     * An exception is thrown from this method in the case that the reference passed into
     * it is not null.
     *
     * @param caster the reference to check.
     */
    public static void assertNull(Object caster) {
        // Any non-null reference throws ClassCastException; null returns without effect.
        if (caster != null) {
            throw new ClassCastException();
        }
    }
}
