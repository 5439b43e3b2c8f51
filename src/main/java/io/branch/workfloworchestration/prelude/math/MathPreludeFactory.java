/*
 * Builds the math prelude as one map from names to values. It holds the constants PI and E as
 * Doubles, eleven functions taken from MathFunctions, a sqrt FuncValue built here, and one
 * FuncValue per entry in two lists of function references. Each later stage copies the map so far
 * into a new LinkedHashMap before the next list is applied, so the earlier map is left as it was.
 */
package io.branch.workfloworchestration.prelude.math;

import io.branch.workfloworchestration.core.FuncValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.o_2;
import kotlin.collections.p_2;
import kotlin.collections.z_2;
import kotlin.reflect.e_2;

public abstract class MathPreludeFactory {

    // Constants, basic functions and trigonometric functions of the math prelude, keyed by name
    public static Map build() {
        // All 14 slots, indices 0 to 13, are filled before the array is handed to z_2.C, so no
        // null Pair reaches it.
        Pair[] pairs = new Pair[14];
        Double pi = 3.141592653589793;
        pairs[0] = new Pair<>("PI", pi);
        Double euler = 2.718281828459045;
        pairs[1] = new Pair<>("E", euler);
        pairs[2] = new Pair<>("log", MathFunctions.log);
        pairs[3] = new Pair<>("ln", MathFunctions.ln);
        pairs[4] = new Pair<>("log2", MathFunctions.log2);
        pairs[5] = new Pair<>("log10", MathFunctions.log10);
        pairs[6] = new Pair<>("min", MathFunctions.min);
        pairs[7] = new Pair<>("max", MathFunctions.max);
        pairs[8] = new Pair<>("pow", MathFunctions.pow);
        FuncValue sqrt = new FuncValue(new MathPreludeFactory$build$$inlined$realFunc1Arg$1(null));
        pairs[9] = new Pair<>("sqrt", sqrt);
        pairs[10] = new Pair<>("floor", MathFunctions.floor);
        pairs[11] = new Pair<>("ceil", MathFunctions.ceil);
        pairs[12] = new Pair<>("round", MathFunctions.round);
        pairs[13] = new Pair<>("abs", MathFunctions.abs);
        Map basicFunctions = z_2.C(pairs);

        // One-argument trigonometric functions, named after the referenced function
        Iterable functions = (Iterable) o_2.d1(new e_2[]{MathPreludeFactory$a.a, MathPreludeFactory$e.a,
                MathPreludeFactory$f.a, MathPreludeFactory$g.a, MathPreludeFactory$h.a, MathPreludeFactory$i.a,
                MathPreludeFactory$j.a, MathPreludeFactory$k.a, MathPreludeFactory$l.a, MathPreludeFactory$b.a,
                MathPreludeFactory$c.a, MathPreludeFactory$d.a});
        // The list gets its initial capacity from p_2.i1(functions, 10). The loop below adds one
        // name and FuncValue pair per reference, 12 in all.
        ArrayList list = new ArrayList<>(p_2.i1(functions, 10));
        for (e_2 function : (Iterable<e_2>) functions) {
            // The map key is whatever getName returns for the reference, so the key text follows
            // the referenced function rather than a string written here.
            String name = function.getName();
            FuncValue funcValue = new FuncValue(new MathPreludeFactory$trigonometricFunctionsArg1$lambda$1$$inlined$realFunc1Arg$1(null,
                    function));
            list.add(new Pair(name, funcValue));
        }
        Map withArg1;
        // When the map so far is empty, the result is built from the new list alone. Otherwise its
        // entries are copied into a new LinkedHashMap, which keeps their order, and z_2.G is given
        // that copy and the list.
        if (basicFunctions.isEmpty()) {
            withArg1 = z_2.J(list);
        } else {
            LinkedHashMap merged = new LinkedHashMap<>(basicFunctions);
            z_2.G(merged, list);
            withArg1 = merged;
        }

        // Two-argument trigonometric functions
        Iterable functions2 = (Iterable) org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.F0(MathPreludeFactory$m.a);
        ArrayList list2 = new ArrayList<>(p_2.i1(functions2, 10));
        for (e_2 function : (Iterable<e_2>) functions2) {
            String name = function.getName();
            // Each reference is passed together with null into the two-argument wrapper, in the
            // same way as the one-argument wrapper in the first loop.
            FuncValue funcValue = new FuncValue(new MathPreludeFactory$trigonometricFunctionsArg2$lambda$3$$inlined$realFunc2Arg$1(null,
                    function));
            list2.add(new Pair(name, funcValue));
        }
        if (withArg1.isEmpty()) {
            return z_2.J(list2);
        }
        LinkedHashMap merged = new LinkedHashMap<>(withArg1);
        z_2.G(merged, list2);
        return merged;
    }
}
