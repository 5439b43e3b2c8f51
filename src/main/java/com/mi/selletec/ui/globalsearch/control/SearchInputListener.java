/*
 * Queues each piece of search input as a task on the shared IO executor from SharedState, keeping
 * the caller's thread free, and keeps the SuggestionProvider that created it.
 */
package com.mi.selletec.ui.globalsearch.control;

import androidx.javascriptengine.e_2;

import com.mi.selletec.ui.globalsearch.utils.SearchUtils;
import app.searchable.SearchableAppChecker;
import selletec.core.SharedState;

public final class SearchInputListener extends SearchUtils {
    public final SuggestionProvider provider;

    public SearchInputListener(SuggestionProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onEvent(String text) {
        SharedState.state.threadPoolProvider.getIoExecutor().execute(new e_2(12, this, text));
    }

    @Override
    public boolean matches(String keyword) {
        // The tracking task is only queued, so the searchable check below returns without waiting
        // for it to run.
        SharedState.state.threadPoolProvider.getIoExecutor().execute(new TrackingTask(keyword, 0));
        return SearchableAppChecker.INSTANCE.isSearchable(keyword);
    }
}
