package com.mi.selletec.ui.globalsearch.aipredict;

import android.util.ArrayMap;

import java.util.function.Predicate;

/** Matches keys that map to false or are missing from the map. */
public final class FalseValuePredicate implements Predicate {
    public final ArrayMap map;

    public FalseValuePredicate(ArrayMap arrayMap) {
        this.map = arrayMap;
    }

    @Override
    public final boolean test(Object obj) {
        String str = (String) obj;
        Boolean bool = Boolean.FALSE;
        // A key mapped to null is kept, because null is not equal to FALSE.
        return bool.equals(this.map.getOrDefault(str, bool));
    }
}
