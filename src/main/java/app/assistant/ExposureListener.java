/*
 * Callback pair telling the listener whether an exposure counted as valid.
 */
package app.assistant;

public interface ExposureListener {
    void onValidExposure();

    void onInvalidExposure();
}
