package com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Overloads take Map, Collection and arrays, so passing a bare null literal is ambiguous and needs
 * a cast.
 */
public final class CollectionUtils {

    /**
     * Static helpers only; never instantiated.
     */
    private CollectionUtils() {
    }

    public static boolean notEmpty(Map map) {
        return !isEmpty(map);
    }

    /**
     * Returns true if MAP is null or size == 0
     */
    public static boolean isEmpty(Map map) {
        return size(map) == 0;
    }

    public static int size(Map map) {
        return map != null ? map.size() : 0;
    }

    /**
     * Return an empty immutable MAP if the argument MAP is null
     * <p/>
     * see {@link Collections#emptyMap()}
     */
    @SuppressWarnings({"unchecked"})
    public static Map nullToEmptyMap(Map map) {
        // Returns the argument itself when non-null; otherwise a shared immutable map, so callers
        // must not write to the result.
        return (map != null) ? map : Collections.EMPTY_MAP;
    }

    /**
     * Return an empty immutable LIST if the argument LIST is null
     * <p/>
     * see {@link Collections#emptyList()}
     */
    @SuppressWarnings("unchecked")
    public static List nullToEmptyList(List list) {
        // Same rule: the shared empty list rejects writes.
        return (list != null) ? list : Collections.EMPTY_LIST;
    }

    /**
     * Return an empty immutable SET if the argument SET is null
     * <p/>
     * see {@link Collections#emptySet()}
     */
    @SuppressWarnings("unchecked")
    public static Set nullToEmptySet(Set set) {
        return (set != null) ? set : Collections.EMPTY_SET;
    }

    /**
     * Returns true if the COLLECTION is non null and non empty
     */
    public static boolean notEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    /**
     * Return true if the collection is null or doesn't contain any elements.
     *
     * @param list to check for emptyness
     * @return true if the collection is null or empty
     */
    public static boolean isEmpty(Collection list) {
        return size(list) == 0;
    }

    /**
     * Return the size of the COLLECTION. If the COLLECTION is null return 0
     */
    public static int size(Collection collection) {
        return collection != null ? collection.size() : 0;
    }

    public static <T> boolean notEmpty(T[] array) {
        return !isEmpty(array);
    }

    /**
     * Return true if the array is null or doesn't contain any elements.
     *
     * @param array to check for emptyness
     * @return true if the array is null or empty
     */
    public static <T> boolean isEmpty(T[] array) {
        return size(array) == 0;
    }

    /**
     * Returns the size of ARRAY or 0 if ARRAY is null
     */
    public static <T> int size(T[] array) {
        return array != null ? array.length : 0;
    }

    /**
     * Safely get value from a LIST at a specified INDEX. Returns null if the index out of range.
     *
     * @param list  the {@link List}
     * @param index the index to get value from
     */
    public static <T> T getOrNull(List<T> list, int index) {
        // The index >= 0 check keeps List.get from throwing. Null also comes back for a stored
        // null element, so null alone doesn't mean out of range.
        if (list != null && index >= 0 && size(list) > index) {
            return list.get(index);
        }
        return null;
    }

    /**
     * Safely get value from a MAP associated with a specified KEY. Returns null if the key is not found.
     *
     * @param map the {@link Map}
     * @param key the key to get value from
     */
    public static <K, V> V getOrNull(Map<K, V> map, K key) {
        if (map == null) return null;

        // Null means either a missing key or a key mapped to null.
        return map.get(key);
    }

    /**
     * Safely get value from a ARRAY at a specified INDEX. Returns null if the index out of range.
     *
     * @param array the array
     * @param index the index to get value from
     */
    public static <T> T getOrNull(T[] array, int index) {
        // Negative or too-large indexes give null instead of an ArrayIndexOutOfBoundsException.
        if (array != null && index >= 0 && size(array) > index) {
            return array[index];
        }
        return null;
    }
}
