/*
 * Declares one query that reports whether the implementing object is currently active.
 */
package miuix.preference;

public interface ActiveState {
    public boolean isActive();
}
