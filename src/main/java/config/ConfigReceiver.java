package config;

/**
 * The overlay window's config receiver: registered when the window is created, unregistered when it is
 * destroyed. The tree names no source it follows and nothing reads what it would hear, so
 * registering starts nothing.
 */
public final class ConfigReceiver {

    private static final ConfigReceiver INSTANCE = new ConfigReceiver();

    private ConfigReceiver() {
    }

    public static ConfigReceiver getInstance() {
        return INSTANCE;
    }

    public void register() {
    }

    public void unregister() {
    }
}
