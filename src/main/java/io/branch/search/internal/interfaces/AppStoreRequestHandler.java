package io.branch.search.internal.interfaces;

import androidx.annotation.NonNull;

import io.branch.search.internal.BranchAppStoreRequest;
import io.branch.search.internal.context.SearchContext;
import io.branch.search.internal.ui.SearchCallback;
import io.branch.search.internal.workflow.CancellationToken;

/**
 * Handles app store requests.
 */
public interface AppStoreRequestHandler {

    /**
     * Handles an app store request.
     */
    void handleAppStoreRequest(
            @NonNull SearchContext ctx,
            @NonNull BranchAppStoreRequest request,
            @NonNull SearchCallback callback,
            @NonNull CancellationToken cancellationToken);
}
