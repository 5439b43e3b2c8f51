/*
 * Holds a result value and a RequestOutcome error in final fields, both set once by the
 * constructor with no null checks on either.
 */
package io.branch.search;

import io.branch.search.internal.RequestOutcome;

import org.jetbrains.annotations.NotNull;

/**
 * Pair of status and value.
 */
public final class SearchResults<T> {
    
    @NotNull
    public static final StatusResults Companion = StatusResults.INSTANCE;

    public final T value;
    public final RequestOutcome error;

    public SearchResults(T value, RequestOutcome error) {
        this.value = value;
        this.error = error;
    }
}
