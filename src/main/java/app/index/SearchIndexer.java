package app.index;

import app.search.LocalSearchManager;

/**
 * The local search's index of searchable sources (LocalSearchManager.getIndexer). A text search
 * refreshes it before it queries (FinderSearchRequest): the manager re-reads its sources, without
 * re-initialising the system searchables.
 */
public final class SearchIndexer {
    public final LocalSearchManager manager;

    public SearchIndexer(LocalSearchManager manager) {
        this.manager = manager;
    }

    public void refresh() {
        manager.refresh(false);
    }
}
