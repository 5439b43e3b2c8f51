/*
 * Filters package names, passing those whose map entry is Boolean.FALSE or missing.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.util.ArrayMap;

import java.util.function.Predicate;

public final class MapFalsePredicate implements Predicate {
    public final ArrayMap appMap;

    public MapFalsePredicate(ArrayMap appMap) {
        this.appMap = appMap;
    }

    @Override
    public final boolean test(Object o) {
        String packageName = (String) o;
        Boolean falseObj = Boolean.FALSE;
        // A missing key defaults to FALSE and passes, while TRUE or any other value fails.
        return falseObj.equals(appMap.getOrDefault(packageName, falseObj));
    }
}
