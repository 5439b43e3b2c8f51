package io.branch.search.internal.rawsqlite;

import io.branch.search.internal.rawsqlite.bundle.BundleAction;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Helper class for {@link RawSQLiteManager}. It passes the callbacks of a
 * {@link BundleConsumer} to the manager and fills the given holders.
 */
public class BundleLoadCallbacks implements BundleConsumer {

    public final RawSQLiteManager manager;
    /**
     * Shared with the caller; processAction appends its errors here.
     */
    public final ArrayList<String> errors; // errors collected while processing actions
    public final String[] requestId;
    public final long[] ttl;

    public BundleLoadCallbacks(RawSQLiteManager manager, ArrayList<String> errors, String[] requestId, long[] ttl) {
        this.manager = manager;
        this.errors = errors;
        this.requestId = requestId;
        this.ttl = ttl;
    }

    @Override
    public void acceptAction(BundleAction action) {
        manager.processAction(action, errors);
    }

    @Override
    public void acceptRequestId(String requestId) {
        // Writes into the caller's holder, which the caller reads once loading is done.
        this.requestId[0] = requestId;
    }

    @Override
    public void acceptTtl(long ttl) {
        this.ttl[0] = ttl;
    }

    @Override
    public void acceptRemoteConfig(JSONObject remote_config) {
        // The remote config is forwarded as a ping event.
        manager.logEvent(remote_config);
    }
}
