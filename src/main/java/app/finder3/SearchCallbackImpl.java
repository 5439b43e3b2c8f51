/*
 * Receives a search result for its owning SearchTask and queues it on AppExecutors.serialExecutor
 * as a MultiDeferredRunnable whose code depends on the callback's type.
 */
package app.finder3;

import androidx.activity.MultiDeferredRunnable;

import app.search5.SearchResultListener;
import selletec.core.TypedWrapper;

import executor.AppExecutors;

public final class SearchCallbackImpl implements SearchResultListener {
    public final SearchTask owner;
    public final int type;

    public SearchCallbackImpl(SearchTask searchTask, int i) {
        this.type = i;
        this.owner = searchTask;
    }

    @Override
    public final void onResult(TypedWrapper typedWrapper) {
        // In SearchTask, type 0 is the branch callback and gets code 1. Type 1 is auto-suggest and
        // gets code 3. Every other type, including 2 for the app store, gets code 2.
        switch (this.type) {
            case 0:
                SearchTask searchTask = this.owner;
                AppExecutors.serialExecutor.execute(new MultiDeferredRunnable(searchTask, 1, typedWrapper, 26));
                return;
            case 1:
                SearchTask searchTask2 = this.owner;
                AppExecutors.serialExecutor.execute(new MultiDeferredRunnable(searchTask2, 3, typedWrapper, 26));
                return;
            default:
                SearchTask searchTask3 = this.owner;
                AppExecutors.serialExecutor.execute(new MultiDeferredRunnable(searchTask3, 2, typedWrapper, 26));
                return;
        }
    }
}
