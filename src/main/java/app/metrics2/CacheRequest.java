package app.metrics2;

/**
 * The setup and teardown queries a cached SQL query brings along; the query actions cast it to
 * their own wrapper to read them.
 */
public interface CacheRequest {
}
