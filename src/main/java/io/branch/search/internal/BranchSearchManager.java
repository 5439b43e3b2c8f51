package io.branch.search.internal;

import android.content.Context;

import io.branch.search.internal.context.SearchContext;
import io.branch.search.internal.ui.SearchCallback;
import io.branch.search.internal.workflow.CancellationToken;

/**
 * Public entry point; create and getInstance both delegate to BranchSearch and return its
 * instance.
 */
public abstract class BranchSearchManager {

    /**
     * Creates the search manager for the given configuration.
     */
    public static BranchSearchManager create(Context context, BranchConfiguration configuration) {
        // Creates the instance through BranchSearch.create and returns it.
        return BranchSearch.create(context, configuration);
    }

    /**
     * Returns the search manager instance.
     */
    public static BranchSearchManager getInstance() {
        return BranchSearch.getInstance();
    }

    public abstract Context getContext();

    public abstract SearchContext createSearchContext();

    public abstract void search(SearchContext searchContext,
                         BranchAppStoreRequest request,
                         SearchCallback callback,
                         CancellationToken token);
}
