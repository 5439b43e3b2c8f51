/*
 * Contract for redrawing a target and posting delayed work to it.
 */
package app.boom;

public interface Invalidatable {
    void invalidate();

    boolean postDelayed(Runnable runnable, long delayMillis);
}
