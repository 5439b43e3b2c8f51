package io.branch.sdk.workflows.discovery.api.action.delegate;

/**
 * This delegate is a dependency for any action which requires an analytics delegate
 * to emit analytics events.
 */
public interface AnalyticsDelegate {
    /**
     * Record an analytics event.
     * @param event the event to record
     */
    void recordAnalytics(AnalyticsEvent2 event);
}
