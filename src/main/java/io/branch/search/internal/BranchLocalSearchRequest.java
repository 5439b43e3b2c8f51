/*
 * Discovery request for a typed query. It keeps both the raw text and a normalized form computed
 * once at construction. It adds both to its analytics JSON unless the user has opted out, and it
 * turns them into a virtual-request analytics event.
 */
package io.branch.search.internal;

import io.branch.sdk.workflows.discovery.normalizer.TextNormalizer;
import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchLocalSearchRequest extends DiscoveryRequest {

    /**
     * Search query raw.
     */
    public final String query;

    public final String normalizedQuery;

    public String getNormalizedQuery() {
        return normalizedQuery;
    }

    public String getQuery() {
        return query;
    }

    public SearchResultSource querySource = SearchResultSource.UNSPECIFIED;

    public BranchLocalSearchRequest(String query) {
        this.query = query;
        this.normalizedQuery = TextNormalizer.normalize(query, true);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            // The source is always written; the query fields below depend on the opt-out setting
            // of the BranchSearch instance.
            jsonObject.put("query_source", querySource);

            BranchSearch mgr = BranchSearch.getInstance();
            if (!mgr.getConfiguration().isOptedOut()) {
                jsonObject.putOpt("user_query_len", query.length());
                // The text is cut to its first 256 characters, while the length field keeps the
                // full count. For example, a 300-character query gives user_query_len 300 and a
                // user_query of 256 characters.
                jsonObject.putOpt("user_query", query.length() > 256 ? query.substring(0, 256) : query);
                jsonObject.putOpt("user_query_norm",
                    normalizedQuery.length() > 256 ? normalizedQuery.substring(0, 256) : normalizedQuery);
            }
        }
        catch (JSONException e) {
            AnalyticsLogger.logError("BranchLocalSearchRequest.toJson", e);
        }

        return jsonObject;
    }

    public static BranchLocalSearchRequest forQuery(String query) {
        return new BranchLocalSearchRequest(query);
    }

    @Override
    public UnifiedVirtualRequest createAnalyticsEvent(String branchId, String contextId) {
        // The event is stamped with the wall-clock time at which it is created.
        return new UnifiedVirtualRequest(
            branchId, System.currentTimeMillis(), contextId, query, normalizedQuery
        );
    }
}
