/*
 * Builds the JSON shared by discovery requests. It holds a utc_timestamp in epoch milliseconds
 * plus, when params is non-empty, a nested object that copies each param under the request-extra
 * configuration key. createEntity stamps a new UnifiedVirtualRequest with the current time.
 */
package io.branch.search.internal;

import androidx.annotation.NonNull;

import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDiscoveryRequest<T extends BaseDiscoveryRequest<T>> {
    public static final String REQUEST_EXTRA_KEY =
            BranchConfiguration.ConfigKey.RequestExtra.toString();

    public final Map<String, Object> params = new HashMap<>();

    public BaseDiscoveryRequest() {}

    /**
     * Creates a request entity stamped with the current time.
     */
    @NonNull
    public UnifiedVirtualRequest createEntity(String id, String value) {
        return new UnifiedVirtualRequest(id, System.currentTimeMillis(), value, null, null);
    }

    @NonNull
    public synchronized JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.putOpt("utc_timestamp", System.currentTimeMillis());
            // With no params the request-extra key is left out entirely rather than written as an
            // empty object.
            if (!params.keySet().isEmpty()) {
                final JSONObject extra = new JSONObject();
                for (String key : params.keySet()) {
                    // putOpt skips null values, so a param mapped to null never appears in the
                    // JSON.
                    extra.putOpt(key, params.get(key));
                }
                json.putOpt(REQUEST_EXTRA_KEY, extra);
            }
        } catch (JSONException e) {
            // A JSON failure is logged, and whatever was built up to that point is still returned.
            AnalyticsLogger.logError("BranchDiscoveryRequest.toJson", e);
        }
        return json;
    }
}
