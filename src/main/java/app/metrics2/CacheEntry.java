package app.metrics2;

/**
 * One setup or teardown row of a {@link CacheRequest}; the query actions cast it to their own
 * wrapper to read it.
 */
public interface CacheEntry {
}
