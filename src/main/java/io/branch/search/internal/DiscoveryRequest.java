package io.branch.search.internal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest;

/**
 * Base class for a request object.
 */
public abstract class DiscoveryRequest {
    /**
     * Key under which toJson nests the extras object.
     */
    public static final String requestExtraKey = BranchConfiguration.ConfigKey.RequestExtra.toString();
    // top level extras for a request
    public final Map<String, Object> extras = new HashMap<>();

    /**
     * Serializes the request with a timestamp and its extras.
     */
    public synchronized JSONObject toJson() {
        // On a JSONException the partly filled object is still returned, so callers never get
        // null.
        JSONObject object = new JSONObject();
        try {
            // add timestamp
            object.putOpt("utc_timestamp", System.currentTimeMillis());

            // add extras
            if (!extras.keySet().isEmpty()) {
                JSONObject extrasJson = new JSONObject();
                // putOpt skips null values, so an extra mapped to null is left out of the output.
                for (String key : extras.keySet()) {
                    extrasJson.putOpt(key, extras.get(key));
                }
                object.putOpt(requestExtraKey, extrasJson);
            }
        } catch (JSONException e) {
            AnalyticsLogger.logError("BranchDiscoveryRequest.toJson", e);
        }
        return object;
    }

    /**
     * Prepares the request for entry into the analytics db, stamped with the current time.
     */
    public UnifiedVirtualRequest createAnalyticsEvent(String requestId, String requestApi) {
        // Stamped when the event is created, not when the request was built.
        long processTime = System.currentTimeMillis();
        return new UnifiedVirtualRequest(requestId, processTime, requestApi, null, null);
    }
}
