package io.branch.search.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CompositeSearchRequest {

    /**
     * Method to create the request object from a query string, and requests for both
     * local and remote results.
     * @param query A non-null query string.
     * @return A new {@link CompositeSearchRequest} instance containing local and remote requests.
     */
    public static CompositeSearchRequest fromQuery(@NonNull String query) {
        // Local and remote requests are built from the same string, so the query check in of
        // passes.
        AutoSuggestRequest remoteRequest = AutoSuggestRequest.create(query);
        return of(BranchLocalSearchRequest.forQuery(query), remoteRequest);
    }

    public static CompositeSearchRequest of(@NonNull BranchLocalSearchRequest localRequest,
                                            @Nullable AutoSuggestRequest remoteRequest) {
        // A null remote request is accepted. Otherwise both queries must be equal by equals, or
        // IllegalArgumentException is thrown.
        if (remoteRequest != null &&
                !localRequest.getQuery().equals(remoteRequest.getQuery())) {
            throw new IllegalArgumentException("Local and remote search requests' queries must " +
                    "be identical when constructing BranchCompositeSearchRequest.");
        }

        return new CompositeSearchRequest(localRequest, remoteRequest);
    }

    public final BranchLocalSearchRequest request;
    public final BranchAppStoreRequest appStoreRequest;
    public final AutoSuggestRequest suggestRequest;

    /**
     * Public constructor; it does not repeat the query equality check made in of.
     */
    public CompositeSearchRequest(@NonNull BranchLocalSearchRequest request,
                           @Nullable AutoSuggestRequest suggestRequest) {
        this.request = request;
        this.suggestRequest = suggestRequest;
        // The app store request is always derived from the local query, so it cannot differ from
        // it.
        this.appStoreRequest = BranchAppStoreRequest.create(request.getQuery());
    }

    /**
     * Returns the {@link String} query value corresponding to this search request.
     *
     * @return The query this request is querying for.
     */
    @NonNull
    public String getQuery() { return request.getQuery(); }

    public BranchLocalSearchRequest getRequest() {
        return this.request;
    }
}
