package gesture;

/**
 * Told when the launcher reports a full-screen slide-up gesture.
 */
public interface OnGestureSlideUpListener {
    void onGestureSlideUp();
}
