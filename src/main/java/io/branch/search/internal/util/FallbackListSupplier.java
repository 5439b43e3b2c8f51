package io.branch.search.internal.util;

import java.util.List;

/**
 * Returns the first supplier's list on the first call and the second supplier's list afterwards.
 */
public class FallbackListSupplier implements kotlin.jvm.functions.Function0 {

    public final kotlin.jvm.functions.Function0 first;

    public final kotlin.jvm.functions.Function0 second;

    public boolean invoked = false;

    public FallbackListSupplier(kotlin.jvm.functions.Function0 first,
                                kotlin.jvm.functions.Function0 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public List invoke() {
        // Only the first call reaches first. invoked is set before that call, so later calls go to
        // second even if first throws.
        if (!invoked) {
            invoked = true;
            return (List) first.invoke();
        }
        return (List) second.invoke();
    }
}
