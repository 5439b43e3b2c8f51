/*
 * The two reasons a request can be cancelled.
 */
package io.branch.search.internal;

import androidx.annotation.RestrictTo;

public enum CancelReason {
    Timeout,
    Requested;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static CancelReason[] allReasons() {
        // values() returns a new array on each call, so callers may change it freely.
        return values();
    }
}
