package app.diagnostics;

/**
 * Static container for default disaster detection plugin instance.
 */
public abstract class DisasterDefaults {

    public static final DisasterCatchPlugin DEFAULT;

    static {
        // Starts neither initialized nor ready; init must run before checkDisaster.
        DisasterCatchPlugin plugin = new DisasterCatchPlugin();
        plugin.initialized = false;
        plugin.ready = false;
        DEFAULT = plugin;
    }
}
