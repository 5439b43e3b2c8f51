package io.branch.sdk.workflows.discovery.api.action.delegate;

/**
 * Marker interface for events recorded through an {@link AnalyticsDelegate}.
 */
public interface AnalyticsEvent2 {
}
