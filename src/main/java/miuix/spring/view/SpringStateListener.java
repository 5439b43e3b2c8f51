/*
 * Receives a spring's current value and velocity on each update.
 */
package miuix.spring.view;

public interface SpringStateListener {
    void onSpringUpdate(float value, float velocity);
}
