/*
 * Maps any object to a long key.
 */
package data.box;

public interface KeyGetter {
    long getKey(Object obj);
}
