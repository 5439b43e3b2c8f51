package p.haeg.adapters;

/**
 * Told when the web session stops the ad, so the controller can resume.
 */
public interface StopListener {
    void onStop();
}
