package io.branch.search;

import io.branch.search.internal.SearchOutcome;

import org.jetbrains.annotations.NotNull;

/**
 * Pair of status and value.
 */
public final class SearchResults<T> {
    
    @NotNull
    public static final SearchResultsCompanion Companion = new SearchResultsCompanion();

    /**
     * Set once. ZeroStateRequest pairs an empty list value with an outcome built from an error.
     */
    public final T value;
    public final SearchOutcome error;

    public SearchResults(T value, SearchOutcome error) {
        this.value = value;
        this.error = error;
    }
}
