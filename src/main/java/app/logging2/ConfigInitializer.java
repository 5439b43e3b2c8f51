package app.logging2;

/**
 * LogHolder's companion object: it holds no state, every implementer shares this one instance.
 */
public final class ConfigInitializer {
    public static final ConfigInitializer INSTANCE = new ConfigInitializer();
}
