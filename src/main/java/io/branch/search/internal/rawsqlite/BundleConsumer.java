package io.branch.search.internal.rawsqlite;

import io.branch.search.internal.rawsqlite.bundle.BundleAction;

import org.json.JSONObject;

/**
 * Consumes bundle
 */
public interface BundleConsumer {

    /** bundle ttl */
    void acceptTtl(long ttl);

    /** action */
    void acceptAction(BundleAction action);

    /** request id */
    void acceptRequestId(String requestId);

    /** remote config */
    void acceptRemoteConfig(JSONObject remoteConfig);
}
