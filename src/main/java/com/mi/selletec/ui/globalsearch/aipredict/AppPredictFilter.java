/*
 * Predicate over strings that looks each one up in a map of Boolean flags and accepts only those
 * whose flag is FALSE.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.util.ArrayMap;

import java.util.function.Predicate;

public final class AppPredictFilter implements Predicate {
    public final ArrayMap flags;

    public AppPredictFilter(ArrayMap arrayMap) {
        this.flags = arrayMap;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        String str = (String) obj;
        Boolean bool = Boolean.FALSE;
        // An absent key yields the FALSE default, so it is accepted too.
        Object bool2 = this.flags.getOrDefault(str, bool);
        return bool.equals(bool2);
    }
}
