/*
 * Keeps 28 FuncValue constants that the static initializer creates once, each from its own wrapper
 * class given a null argument, together with two plain helpers. isPairMap tells whether an object
 * is the map form of a pair. toComparable turns a supported scalar or null into a Comparable and
 * throws for anything else. The helpers share no state with the constants and may be called in any
 * order.
 */
package io.branch.workfloworchestration.prelude.collection;

import app.ads.Strings;

import io.branch.workfloworchestration.core.FuncValue;

import java.util.Map;

public abstract class CollectionKt {
    /**
     * Fields funcValue01 to funcValue28 are final and set exactly once in the static block. Field
     * numbers match the wrapper suffixes only up to 16: funcValue17 and funcValue18 use
     * CollectionKt$a and CollectionKt$b, and funcValue19 onward take wrapFuncValue$17 to $26.
     */
    public static final FuncValue funcValue01;
    public static final FuncValue funcValue02;
    public static final FuncValue funcValue03;
    public static final FuncValue funcValue04;
    public static final FuncValue funcValue05;
    public static final FuncValue funcValue06;
    public static final FuncValue funcValue07;
    public static final FuncValue funcValue08;
    public static final FuncValue funcValue09;
    public static final FuncValue funcValue10;
    public static final FuncValue funcValue11;
    public static final FuncValue funcValue12;
    public static final FuncValue funcValue13;
    public static final FuncValue funcValue14;
    public static final FuncValue funcValue15;
    public static final FuncValue funcValue16;
    public static final FuncValue funcValue17;
    public static final FuncValue funcValue18;
    public static final FuncValue funcValue19;
    public static final FuncValue funcValue20;
    public static final FuncValue funcValue21;
    public static final FuncValue funcValue22;
    public static final FuncValue funcValue23;
    public static final FuncValue funcValue24;
    public static final FuncValue funcValue25;
    public static final FuncValue funcValue26;
    public static final FuncValue funcValue27;
    public static final FuncValue funcValue28;

    // A pair is represented as a map holding exactly the keys "first" and "second"
    public static final boolean isPairMap(Object obj) {
        // Any non-Map, including null, fails here, because instanceof is false for null, so no
        // separate null check is needed.
        if (obj instanceof Map) {
            Map value = (Map) obj;
            // The size check rules out extra keys: a map with first, second and third has size 3
            // and is rejected. A two-entry map missing either key also fails, while null values
            // stored under the two keys still count.
            return value.size() == 2 &&
                    value.containsKey("first") &&
                    value.containsKey("second");
        } else {
            return false;
        }
    }

    /**
     * Returns the boxed value itself for Double, Float, Integer, Long, Boolean and String, with no
     * conversion between numeric types, so an Integer 3 stays an Integer rather than becoming 3.0.
     */
    public static final Comparable toComparable(Object obj) {
        if (obj instanceof Double) {
            return (Double) obj;
        } else if (obj instanceof Float) {
            return (Float) obj;
        } else if (obj instanceof Integer) {
            return (Integer) obj;
        } else if (obj instanceof Long) {
            return (Long) obj;
        } else if (obj instanceof Boolean) {
            return (Boolean) obj;
        } else if (obj instanceof String) {
            return (String) obj;
        } else if (obj == null) {
            // Null maps to a fresh NullComparable, so callers always get a non-null result, even
            // for null input.
            return new NullComparable();
        } else {
            // Any other type, for example a Short, Character or List, ends here with an
            // IllegalStateException whose message Strings.appendClass builds from the object and
            // the given prefix.
            throw new IllegalStateException(Strings.appendClass(obj, "Not a valid comparable: "));
        }
    }

    static {
        // Runs once when the class is initialized. A constructor that throws here fails class
        // initialization, and no field of this class can then be used.
        funcValue01 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$1(null));
        funcValue02 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$2(null));
        funcValue03 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$3(null));
        funcValue04 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$4(null));
        funcValue05 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$5(null));
        funcValue06 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$6(null));
        funcValue07 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$7(null));
        funcValue08 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$8(null));
        funcValue09 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$9(null));
        funcValue10 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$10(null));
        funcValue11 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$11(null));
        funcValue12 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$12(null));
        funcValue13 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$13(null));
        funcValue14 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$14(null));
        funcValue15 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$15(null));
        funcValue16 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$16(null));
        funcValue17 = new FuncValue(new CollectionKt$a(null));
        funcValue18 = new FuncValue(new CollectionKt$b(null));
        funcValue19 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$17(null));
        funcValue20 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$18(null));
        funcValue21 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$19(null));
        funcValue22 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$20(null));
        funcValue23 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$21(null));
        funcValue24 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$22(null));
        funcValue25 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$23(null));
        funcValue26 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$24(null));
        funcValue27 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$25(null));
        funcValue28 = new FuncValue(new CollectionKt$special$$inlined$wrapFuncValue$26(null));
    }
}
