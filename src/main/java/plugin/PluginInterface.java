package plugin;

/**
 * Told when the app moves between foreground and background.
 */
public interface PluginInterface {
    void onStateChanged(boolean state);
}
