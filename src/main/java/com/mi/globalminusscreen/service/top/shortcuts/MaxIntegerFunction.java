/*
 * BiFunction that returns the larger of two Integer arguments, for example 7 for 3 and 7.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import java.util.function.BiFunction;

public final class MaxIntegerFunction implements BiFunction {
    @Override
    public Object apply(Object a, Object b) {
        int maxInt = Integer.max((Integer) a, (Integer) b);
        return maxInt;
    }
}
