/*
 * Carries the text of an autosuggest query and adds it to the JSON that the DiscoveryRequest base
 * builds, as "user_query" and, when set, as "limit". It also turns the query into an analytics
 * record that holds the raw text next to its normalized form.
 */
package io.branch.search.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.branch.sdk.workflows.discovery.normalizer.TextNormalizer;
import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoSuggestRequest extends DiscoveryRequest {

    @NonNull
    public static AutoSuggestRequest create(@Nullable String userQuery) {
        return new AutoSuggestRequest(userQuery);
    }

    @Nullable
    public final String query;

    /**
     * The default of 0 means no limit is sent. Only values above zero reach the JSON.
     */
    public int limit = 0;

    public AutoSuggestRequest(@Nullable String query) {
        super();
        this.query = query;
    }

    @Nullable
    public String getQuery() {
        return query;
    }

    @Override
    @NonNull
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // putOpt skips null values, so a null query leaves the "user_query" key out.
            json.putOpt("user_query", query);
            if (limit > 0) {
                json.putOpt("limit", limit);
            }
        } catch (JSONException e) {
            // If a put fails, the error is logged and the partly filled JSON is still returned.
            AnalyticsLogger.logError("BranchAutoSuggestRequest.toJson", e);
        }
        return json;
    }

    @Override
    @NonNull
    public UnifiedVirtualRequest createAnalyticsEvent(@NonNull String id,
                                                      String queryOrigin) {
        return new UnifiedVirtualRequest(id,
                System.currentTimeMillis(),
                queryOrigin,
                query,
                TextNormalizer.normalize(query, true)
        );
    }

}
