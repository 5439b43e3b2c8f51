package miuix.appcompat.app;

/**
 * Listener which notifies when action bar animation begins and ends.
 */
public interface ActionBarTransitionListener {
    /**
     * Called when the action bar animation begins.
     */
    void onTransitionStart();

    void onTransitionEnd();
}
