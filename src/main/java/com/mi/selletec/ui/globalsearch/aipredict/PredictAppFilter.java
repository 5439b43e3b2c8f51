/*
 * Predicate that removeIf uses to drop package names whose launchability flag in the map is false.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.util.ArrayMap;

import java.util.function.Predicate;

public final class PredictAppFilter implements Predicate {
    public final ArrayMap stateMap;

    public PredictAppFilter(ArrayMap arrayMap) {
        this.stateMap = arrayMap;
    }

    @Override
    public final boolean test(final Object obj) {
        Boolean bool = Boolean.FALSE;
        // A name missing from the map also defaults to false, so it tests true and is removed as
        // well.
        return bool.equals(this.stateMap.getOrDefault((String) obj, bool));
    }
}
