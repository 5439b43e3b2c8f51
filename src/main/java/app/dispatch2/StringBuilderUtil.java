/*
 * Small static helpers that each combine a short run of StringBuilder appends, integer arithmetic,
 * logging, or list and map updates into one call. Most string helpers either start a new builder
 * from a leading string or append to a builder the caller passes in, which they change and then
 * return as a String. The camera helpers add surface configs to a SurfaceCombination, and the two
 * that take a list return a fresh empty combination for the caller to keep filling.
 */
package app.dispatch2;

import android.net.Uri;
import android.util.Log;

import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.SurfaceCombination;
import androidx.fragment.app.Fragment;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public abstract class StringBuilderUtil {

    /**
     * The caller's builder is changed, and the logged text is its whole content ending in true or
     * false.
     */
    public static void logBooleanAppend(StringBuilder stringBuilder, String tag, boolean value) {
        stringBuilder.append(value);
        Log.d(tag, stringBuilder.toString());
    }

    /**
     * Integer division truncates before the add: (17 - 2) / 4 + 1 gives 4. A remainder argument of
     * 0 throws ArithmeticException.
     */
    public static int divideAndAddInt(int total, int divisor, int remainder, int quotient) {
        return (total - divisor) / remainder + quotient;
    }

    /**
     * Multiplication comes before division, so a * b can overflow int first. For example, 7 * 3 /
     * 2 + 1 is 21 / 2 + 1, which gives 11.
     */
    public static int multiplyDivideAdd(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    /**
     * Boolean.hashCode yields 1231 for true and 1237 for false, so base 0, factor 2 and true give
     * 2462.
     */
    public static int hashWeightedProduct(int base, int factor, boolean flag) {
        return (base + Boolean.hashCode(flag)) * factor;
    }

    public static SurfaceCombination addConfigAndNew(SurfaceConfig.ConfigType configType, SurfaceConfig.ConfigSize configSize, SurfaceCombination currentCombination, ArrayList list, SurfaceCombination newCombination) {
        // The config goes into currentCombination, but newCombination is what lands in the list;
        // callers must keep the returned fresh SurfaceCombination.
        currentCombination.addSurfaceConfig(SurfaceConfig.create(configType, configSize));
        list.add(newCombination);
        return new SurfaceCombination();
    }

    /**
     * Adds the given combination and returns a new empty one for the caller's next entry.
     */
    public static SurfaceCombination addToListReturnNew(ArrayList list, SurfaceCombination combination) {
        list.add(combination);
        return new SurfaceCombination();
    }

    /**
     * Counts from the end, with 1 meaning the last element: size 5 and index 1 reads element 4. An
     * index of 0 or above size throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(ArrayList list, int index) {
        return list.get(list.size() - index);
    }

    /**
     * The char goes last even though it is the first parameter: 'x', "ab", "cd" gives "abcdx".
     */
    public static String concatCharStrings(char c, String s1, String s2) {
        StringBuilder sb = new StringBuilder(s1);
        sb.append(s2).append(c);
        return sb.toString();
    }

    /**
     * The parts come out as s1, num1, s2, num2, s3, so 3, "a", 4, "b", "c" yields "a3b4c".
     */
    public static String concatMixedParts(int num1, String s1, int num2, String s2, String s3) {
        StringBuilder sb = new StringBuilder(s1);
        sb.append(num1).append(s2).append(num2).append(s3);
        return sb.toString();
    }

    /**
     * A null message appends the text "null".
     */
    public static String appendExceptionMessage(Exception exception, StringBuilder stringBuilder) {
        stringBuilder.append(exception.getMessage());
        return stringBuilder.toString();
    }

    /**
     * A null leading string throws NullPointerException in the StringBuilder constructor. A null
     * object argument is appended as "null", and this holds for the concatenation helpers below
     * too.
     */
    public static String concatUri(String s1, Uri uri) {
        StringBuilder sb = new StringBuilder(s1);
        sb.append(uri);
        return sb.toString();
    }

    public static String concatFragment(String s1, Fragment fragment, String s2) {
        StringBuilder sb = new StringBuilder(s1);
        sb.append(fragment).append(s2);
        return sb.toString();
    }

    public static String concatTwoRoomObjects(String s1, TableInfo obj1, String s2, TableInfo obj2) {
        StringBuilder sb = new StringBuilder(s1);
        sb.append(obj1).append(s2).append(obj2);
        return sb.toString();
    }

    public static String concatTwoStrings(String s1, String s2) {
        StringBuilder sb = new StringBuilder(s1);
        sb.append(s2);
        return sb.toString();
    }

    /**
     * These appenders change the caller's builder and return its full text, not just the part they
     * added.
     */
    public static String appendIntChar(StringBuilder stringBuilder, int num, char c) {
        stringBuilder.append(num);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    public static String appendLongChar(StringBuilder stringBuilder, long num, char c) {
        stringBuilder.append(num);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    public static String appendObjectString(StringBuilder stringBuilder, Object obj, String s) {
        stringBuilder.append(obj);
        stringBuilder.append(s);
        return stringBuilder.toString();
    }

    public static String appendStringChar(StringBuilder stringBuilder, String s, char c) {
        stringBuilder.append(s);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    public static String appendBoolChar(StringBuilder stringBuilder, boolean flag, char c) {
        stringBuilder.append(flag);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    /**
     * Returns the builder itself so the caller can keep appending.
     */
    public static StringBuilder newBuilderWith(Object obj, String s1, String s2) {
        StringBuilder sb = new StringBuilder(s1);
        sb.append(obj).append(s2);
        return sb;
    }

    /**
     * The column is stored under key, replacing any earlier value for that key. The returned set
     * is empty, unrelated to the map, and created with the given initial capacity.
     */
    public static HashSet putAndCreateSet(HashMap map, String key, TableInfo.Column migration, int capacity) {
        map.put(key, migration);
        return new HashSet(capacity);
    }
    public static void logIntWithPrefix(int code, String prefix, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(code);
        Log.d(tag, sb.toString());
    }

    /**
     * The two configs are added in argument order.
     */
    public static void addTwoConfigs(SurfaceConfig.ConfigType type1, SurfaceConfig.ConfigSize size1,
                                     SurfaceCombination combination, SurfaceConfig.ConfigType type2, SurfaceConfig.ConfigSize size2) {
        combination.addSurfaceConfig(SurfaceConfig.create(type1, size1));
        combination.addSurfaceConfig(SurfaceConfig.create(type2, size2));
    }
    /**
     * getName gives the binary name, so a nested class appears as Outer$Inner.
     */
    public static void appendClassName(Class<?> cls, StringBuilder stringBuilder, String suffix) {
        stringBuilder.append(cls.getName());
        stringBuilder.append(suffix);
    }

    /**
     * Throws ClassCastException for any non-null argument and returns normally only for null.
     */
    public static void throwIfNotNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * The exception's toString is appended, which includes its class name as well as its message.
     */
    public static void logException(String s, String tag, Exception exception) {
        StringBuilder sb = new StringBuilder(s);
        sb.append(exception);
        Log.e(tag, sb.toString());
    }

}
