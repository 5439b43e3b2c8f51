/*
 * Stores and reads values by key and user id, with an expiry time on storing.
 */
package io.branch.sdk.workflows.discovery.api.action.delegate;

public interface KeyValueStore {
    void store(
            String key,
            Object value,
            Object userID,
            Long expiresAt
    );

    Object get(String key, Object userID);
}
