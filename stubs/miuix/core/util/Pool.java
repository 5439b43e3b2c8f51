// Stand-in for the maker's miuix object pool type that ClassPool and SoftReferencePool implement and PoolFactory hands out.
package miuix.core.util;

public interface Pool {
    /** A pooled object, or null when the pool holds none. */
    Object get();

    /** Returns the object to the pool; false when the pool is full. */
    boolean put(Object obj);
}
