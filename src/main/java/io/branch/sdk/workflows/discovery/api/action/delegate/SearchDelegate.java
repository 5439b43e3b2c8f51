package io.branch.sdk.workflows.discovery.api.action.delegate;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * This delegate is responsible for performing Branch searches.
 */
public interface SearchDelegate extends ActionDelegate, AnalyticsDelegate {
    /**
     * Execute a local search query
     * @param alias the search alias
     * @param query the search query to use
     * @param location the search location to use
     * @param shortcutLabels the shortcut labels to use
     * @param safeSearch whether to enable safe search
     * @param page the page number
     * @param seed the page seed
     * @param maxResults the max number of results
     */
    Object doSearch(
            String alias,
            String query,
            String location,
            List<String> shortcutLabels,
            boolean safeSearch,
            int page,
            long seed,
            int maxResults,
            Continuation continuation
    );

    /**
     * Like doSearch, this takes a trailing Continuation and returns Object, following Kotlin's
     * suspend calling convention. The result may arrive through the continuation instead of the
     * return value.
     */
    Object doZeroState(
            String location,
            List<String> shortcuts,
            int maxShortcuts,
            long seed,
            int maxRecommendations,
            int maxQuestions,
            int maxHistory,
            boolean safeSearch,
            List<String> queryFilters,
            Continuation continuation
    );

    /**
     * parameters is a raw List, so element types go unchecked at compile time. Callers and
     * implementations must agree on them.
     */
    Object doSearchMore(
            String type,
            List parameters,
            boolean safeSearch,
            long seed,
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
