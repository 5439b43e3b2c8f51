/*
 * Declares the contract for a source of search context. Two plain methods return lists:
 * collectItems for a local search request, and buildPayloadItems for an app-store request, which
 * also receives a JSONObject. The three handle methods are coroutine-style: each takes a Kotlin
 * Continuation last and returns a nullable Object, the shape Kotlin suspend functions have when
 * seen from Java.
 */
package io.branch.search.internal.context;

import io.branch.search.internal.BranchAppStoreRequest;
import io.branch.search.internal.BranchLocalSearchRequest;
import io.branch.search.internal.LinksRequest;
import io.branch.search.internal.analytics.VirtualRequest;
import io.branch.search.internal.workflow.CancellationToken;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public interface ContextProvider {

    @NotNull
    List collectItems(
            @NotNull final BranchLocalSearchRequest localSearchRequest,
            @NotNull final VirtualRequest virtual,
            @NotNull final CancellationToken cancellationToken
    );

    @NotNull
    List buildPayloadItems(
            @NotNull final VirtualRequest virtual,
            @NotNull final BranchAppStoreRequest request,
            @NotNull final JSONObject json,
            @NotNull final CancellationToken cancellationToken
    );

    /**
     * Takes a SearchContext with the local search request, plus a CancellationToken, which every
     * method here takes except handleAppStoreRequest.
     */
    @Nullable
    Object handleRequest(
            @NotNull final SearchContext context,
            @NotNull final BranchLocalSearchRequest request,
            @NotNull final VirtualRequest virtual,
            @NotNull final CancellationToken cancellationToken,
            @NotNull final Continuation continuation
    );

    @Nullable
    Object handleAppStoreRequest(
            @NotNull final BranchAppStoreRequest request,
            @NotNull final VirtualRequest virtual,
            @NotNull final Continuation continuation
    );

    /**
     * Variant for links requests that also takes two long values, t0 and t1.
     */
    @Nullable
    Object handleTimedRequest(
            @NotNull final SearchContext context,
            @NotNull final LinksRequest request,
            @NotNull final VirtualRequest virtual,
            @NotNull final CancellationToken token,
            final long t0,
            final long t1,
            @NotNull final Continuation continuation);
}
