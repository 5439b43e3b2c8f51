package app.registry;

/**
 * The config service's type: its class name is the key the application start registers the
 * service under in ClassInstanceCache.
 */
public interface ConfigService {
}
