package config;

/**
 * The overlay window's config observer: registered when the window is created, unregistered when it is
 * destroyed. The tree names no source it follows and nothing reads what it would hear, so
 * registering starts nothing.
 */
public final class ConfigObserver {

    private static final ConfigObserver INSTANCE = new ConfigObserver();

    private ConfigObserver() {
    }

    public static ConfigObserver getInstance() {
        return INSTANCE;
    }

    public void register() {
    }

    public void unregister() {
    }
}
