package app.config;

import app.registry.ConfigService;

/**
 * The config service that the application start registers under ConfigService's name in
 * ClassInstanceCache. No caller reads a member of it.
 */
public final class RemoteConfigService implements ConfigService {
}
