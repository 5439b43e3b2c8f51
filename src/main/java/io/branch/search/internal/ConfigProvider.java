package io.branch.search.internal;

/**
 * Source of remote configs: the current (stored) one, and one parsed and stored from the server's
 * JSON.
 */
public interface ConfigProvider {
    RemoteConfig getCurrentConfig();
    RemoteConfig getConfig(String remoteConfigJson);
}
