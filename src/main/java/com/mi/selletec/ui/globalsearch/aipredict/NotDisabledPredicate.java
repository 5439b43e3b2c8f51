/*
 * Predicate over package names that is backed by a shared map of disable flags, read on each test
 * call.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.util.ArrayMap;

import java.util.function.Predicate;

/**
 * Matches packages whose flag is missing or false.
 */
public final class NotDisabledPredicate implements Predicate {
    public final ArrayMap<String,Boolean> disabledFlags;

    public NotDisabledPredicate(ArrayMap<String,Boolean> disabledFlags) {
        this.disabledFlags = disabledFlags;
    }

    @Override
    public boolean test(Object str) {
        // A key that is present but mapped to null yields null, which does not equal FALSE, so
        // such a package is not matched.
        return Boolean.FALSE.equals(disabledFlags.getOrDefault(str, Boolean.FALSE));
    }
}
