/*
 * Holds four FuncValue constants, each created once during class initialization from its own
 * wrapper class given null. setsFunc1 uses SetsKt$a, while the other three use numbered
 * wrapFuncValue classes.
 */
package io.branch.workfloworchestration.prelude.sets;

import io.branch.workfloworchestration.core.FuncValue;

public abstract class SetsKt {
    public static final FuncValue setsFunc1;
    public static final FuncValue setsFunc2;
    public static final FuncValue setsFunc3;
    public static final FuncValue setsFunc4;

    static {
        setsFunc1 = new FuncValue(new SetsKt$a(null));
        setsFunc2 = new FuncValue(new SetsKt$special$$inlined$wrapFuncValue$1(null));
        setsFunc3 = new FuncValue(new SetsKt$special$$inlined$wrapFuncValue$2(null));
        setsFunc4 = new FuncValue(new SetsKt$special$$inlined$wrapFuncValue$3(null));
    }
}
