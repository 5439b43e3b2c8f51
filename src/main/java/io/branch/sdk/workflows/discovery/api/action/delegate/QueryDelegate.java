package io.branch.sdk.workflows.discovery.api.action.delegate;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import pending.PendingResult;

/**
 * This delegate is responsible for interpreting queries.
 */
public interface QueryDelegate extends ActionDelegate, AnalyticsDelegate {
    /**
     * Execute a query interpretation request.
     *
     * @param url     the URL
     * @param params  other query params map
     * @param filters optional query filters
     * @param result  optional pending result
     * @param full    true=full interpretation, false=keyword-only interpretation
     * @param timeout the timeout for the operation
     */
    Object doQuery(
            String url,
            Map<String, String> params,
            List<Object> filters,
            PendingResult result,
            boolean full,
            Long timeout,
            Continuation continuation
    );

    /**
     * Record an analytics event.
     *
     * @param event the event to record
     */
    @Override
    void recordAnalytics(AnalyticsEvent2 event);
}
