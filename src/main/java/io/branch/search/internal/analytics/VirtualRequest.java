/*
 * Gathers per-request analytics for one DiscoveryRequest: result extras keyed by
 * AnalyticsJsonSource, removal reasons, exclusions, ranks and request-level values. assignRank
 * numbers results in call order, while addRemoval and excludedResults filter them out.
 * endTracking, directly or through finish, builds the tracking json and hands it and the remaining
 * results to the BranchSearch instance. A result reaches the final lists only if it has an entry
 * in resultExtras, so setResultExtras or clearResultExtras must be called for it first.
 */
package io.branch.search.internal.analytics;

import android.text.TextUtils;

import io.branch.search.internal.AnalyticsJsonSource;
import io.branch.search.internal.BranchSearch;
import io.branch.search.internal.DiscoveryRequest;
import io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualRequest {
    // The original request object.
    public final DiscoveryRequest request;

    /**
     * A result with a reason here is listed under removals and left out of results_after and of
     * the stored batch.
     */
    public final Map<AnalyticsJsonSource, String> removalReasons = new HashMap<>();
    /**
     * Excluded results are dropped from the final results and the stored batch; unless they also
     * have a removal reason, they do not appear under removals either.
     */
    public final Set<AnalyticsJsonSource> excludedResults = new HashSet<>();

    /**
     * ConcurrentHashMap does not accept null values; putRequestLevelAnalytics stores
     * JSONObject.NULL in their place.
     */
    public final Map<String, Object> requestLevelAnalytics = new ConcurrentHashMap<>();
    /**
     * HashMap iteration order is unspecified, so results_after is not in rank order; each result's
     * rank lives inside its extras.
     */
    public final Map<AnalyticsJsonSource, JSONObject> resultExtras = new HashMap<>();

    // Rank given to the next result.
    public int rankCounter = 0;

    // A string identifier corresponding to the type of request.
    public final String requestApi;
    // Signifies if this request is a fallback
    public final Boolean isFallback;

    public final String requestSource;
    public final String requestVariant;

    public final String requestGroup;

    // Unique id for this request object.
    public final String requestId;

    /**
     * The six-argument constructor creates a fresh counter at 0; passing one AtomicInteger to
     * several requests makes nextValue share a single sequence across them.
     */
    public final AtomicInteger counter;

    /**
     * Generates a unique identifier corresponding to a virtual request.
     */
    public static String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    public static AtomicInteger newCounter() {
        return new AtomicInteger(0);
    }

    public VirtualRequest(DiscoveryRequest request, String requestApi,
                          String requestSource, String requestVariant,
                          String requestId, Boolean isFallback) {
        this(request, requestApi, requestSource, requestVariant, requestId, newCounter(), isFallback);
    }

    public VirtualRequest(DiscoveryRequest request, String requestApi,
                          String requestSource, String requestVariant,
                          String requestId, AtomicInteger counter, Boolean isFallback) {
        this(request, requestApi, null, requestSource, requestVariant, requestId, counter, isFallback);
    }

    public VirtualRequest(DiscoveryRequest request, String requestApi,
                          String requestGroup, String requestSource,
                          String requestVariant, String requestId,
                          AtomicInteger counter, Boolean isFallback) {
        this.request = request;
        // A null or empty requestId is replaced with a random UUID string.
        this.requestId = TextUtils.isEmpty(requestId) ? generateRequestId() : requestId;
        this.requestApi = requestApi;
        // Null source, variant and group are stored as the literal string "null".
        this.requestSource = requestSource == null ? "null" : requestSource;
        this.requestVariant = requestVariant == null ? "null" : requestVariant;
        this.requestGroup = requestGroup == null ? "null" : requestGroup;
        this.counter = counter;
        this.isFallback = isFallback;
    }

    public void setResultExtras(AnalyticsJsonSource result, Map<String, Object> resultExtras) {
        // A null map still registers the result with an empty object, so it counts as a result in
        // endTracking and createTrackingJson.
        this.resultExtras.put(result, resultExtras == null ? new JSONObject() : new JSONObject(resultExtras));
    }

    public void clearResultExtras(AnalyticsJsonSource result) {
        setResultExtras(result, null);
    }

    public void addRemoval(AnalyticsJsonSource result, String reason) {
        removalReasons.put(result, reason);
    }

    /**
     * Builds the tracking json with the request and its api, logs it and stores
     * the virtual request together with its remaining results.
     */
    public void endTracking(boolean countOnly) {
        // With countOnly, the tracking json holds only a count of the remaining results.
        // request.toJson adds a fresh utc_timestamp on each call. Without a BranchSearch instance,
        // nothing is logged or stored apart from an AnalyticsLogger message.
        JSONObject finalTrackingJson = createTrackingJson(countOnly);
        try {
            finalTrackingJson.putOpt("request", request.toJson());
            finalTrackingJson.putOpt("request_api", requestApi);
        } catch (JSONException ex) {
            AnalyticsLogger.logError("VirtualRequest.endTracking", ex);
        }
        // Log the jsons and store the virtual request.
        UnifiedVirtualRequest unifiedEntity = request.createAnalyticsEvent(requestId, requestApi);
        // Uses the same filter as createTrackingJson: only results in resultExtras that are
        // neither removed nor excluded.
        List results = new ArrayList<>();
        for (AnalyticsJsonSource item: resultExtras.keySet()) {
            if (!removalReasons.containsKey(item) && !excludedResults.contains(item)) {
                results.add(item.prepareUnifiedEntity());
            }
        }
        if (BranchSearch.getInstance() != null) {
            BranchSearch.getInstance().logJson("virtual_request", finalTrackingJson, false);
            BranchSearch.getInstance().getLocalInterface().trackAnalyticsBatch(unifiedEntity, results);
        } else {
            AnalyticsLogger.logMessage("VirtualRequest", "BranchSearchInstance was null while tracking virtual request object");
        }
    }

    /**
     * Assigns a rank to an AnalyticsJsonSource item; the counter advances for every item.
     */
    public void assignRank(AnalyticsJsonSource item) {
        // The counter advances on every call, tracked or not, so a rank is a position among all
        // items seen: A (tracked), B (untracked), C (tracked) give A rank 0 and C rank 2. The
        // finally block advances it even when the put fails.
        if (!resultExtras.containsKey(item)) {
            rankCounter++;
            return;
        }
        try {
            resultExtras.get(item).put("rank", rankCounter);
        } catch (JSONException ex) {
            AnalyticsLogger.logError("VirtualRequest.deleteAll", ex);
        } finally {
            rankCounter++;
        }
    }

    /**
     * Null values are treated like empty ones, since TextUtils.isEmpty accepts null, and a
     * repeated key overwrites the earlier value.
     */
    public void putRequestLevelAnalytics(Map<String, String> requestLevelAnalytics) {
        for (Map.Entry<String, String> item: requestLevelAnalytics.entrySet()) {
            // mark empty strings as null in the final tracking data
            this.requestLevelAnalytics.put(item.getKey(), TextUtils.isEmpty(item.getValue())
                    ? JSONObject.NULL : item.getValue()
            );
        }
    }

    /**
     * Method that creates the tracking json object.
     */
    public JSONObject createTrackingJson(boolean countOnly) {
        JSONObject trackingJson = new JSONObject();
        try {
            trackingJson.put("request_id", requestId);
            if (!requestLevelAnalytics.isEmpty()) {
                trackingJson.put("request_level_analytics", new JSONObject(requestLevelAnalytics));
            }
            if (isFallback) {
                trackingJson.put("is_fallback", true);
            }
            JSONArray removed = new JSONArray();
            for (Map.Entry<AnalyticsJsonSource, String> entry : removalReasons.entrySet()) {
                JSONObject removalObject = entry.getKey().getRemovalJson(entry.getValue());
                // A removed result with no resultExtras entry gives null here, and org.json's put
                // with a null value leaves "extras" out.
                removalObject.put("extras", resultExtras.get(entry.getKey()));
                removed.put(removalObject);
            }
            trackingJson.put("removals", removed);

            // process the results that were neither removed nor excluded
            JSONArray finalResults = new JSONArray();
            for (Map.Entry<AnalyticsJsonSource, JSONObject> entry : resultExtras.entrySet()) {
                if (removalReasons.containsKey(entry.getKey()) || excludedResults.contains(entry.getKey())) {
                    continue;
                }
                JSONObject finalJson = entry.getKey().getParseJson();
                // put in the extras, if we have anything
                if (entry.getValue() != null && entry.getValue().length() != 0) {
                    finalJson.put("extras", entry.getValue());
                }
                finalResults.put(finalJson);
            }
            // With three remaining results, countOnly writes "results_after_cnt": 3 instead of the
            // full array.
            if (countOnly) {
                trackingJson.put("results_after_cnt", finalResults.length());
            } else {
                trackingJson.put("results_after", finalResults);
            }
        } catch (JSONException ex) {
            // On a JSONException, the json filled so far is still returned.
            AnalyticsLogger.logError("VirtualRequest.createTrackingJson", ex);
        }
        return trackingJson;
    }

    public void finish() {
        endTracking(false);
    }

    /**
     * Returns the value before incrementing: 0 on the first call, then 1, and so on.
     */
    public int nextValue() {
        return counter.getAndAdd(1);
    }
}
