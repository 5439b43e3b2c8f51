package app.ads;

/**
 * A single-method supplier. Implementations decide whether get() may return null.
 */
public interface ValueSupplier<T> {
    /**
     * Returns a value.
     *
     * @return the value
     */
    T get();
}
