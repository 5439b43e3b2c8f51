package io.branch.search.internal;

/**
 * Source of remote configs: a default one and one per user id.
 */
public interface ConfigProvider {
    RemoteConfig getDefaultConfig();
    RemoteConfig getConfig(String userId);
}
