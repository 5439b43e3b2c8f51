package miuix.appcompat.app;

/**
 * Interface to get window insets.
 */
public interface WindowInsetsProvider {
    /**
     * Implementations return the current window insets on each call.
     */
    androidx.core.view.WindowInsetsCompat getWindowInsets();
}
