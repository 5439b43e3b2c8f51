/*
 * Callback contract with two methods, property and notifyChanged, taking no arguments and
 * returning nothing.
 */
package listeners;

public interface PropertyListener {
    void property();

    void notifyChanged();
}
