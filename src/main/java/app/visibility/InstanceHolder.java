package app.visibility;

/**
 * Told when the app moves between foreground and background (LifecycleVisibilityTracker's listener).
 */
public interface InstanceHolder {
    void onVisibilityChanged(boolean isVisible);
}
