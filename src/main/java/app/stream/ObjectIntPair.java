/*
 * Immutable pairing of any object with an int count.
 */
package app.stream;

public final class ObjectIntPair {
    public final Object key;
    public final int count;

    public ObjectIntPair(Object key, int count) {
        this.key = key;
        this.count = count;
    }
}
