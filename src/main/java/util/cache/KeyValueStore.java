/*
 * String-keyed get and put; put2 takes the value first and the key second.
 */
package util.cache;

public interface KeyValueStore {
    Object get(String str);

    Object put2(Object obj, String str);
}
