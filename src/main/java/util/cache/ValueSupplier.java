/*
 * Yields a value, or null once it is gone; WeakKeyReference gets this get from WeakReference.
 */
package util.cache;

public interface ValueSupplier {
    Object get();
}
