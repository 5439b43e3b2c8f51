package io.branch.search.internal;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A result section.
 */
public abstract class SearchSection {

    public final String id;
    public final List<SearchResultEntity> items;

    /**
     * The list is stored and returned as passed, so later changes by the caller show through
     * getItems.
     */
    public SearchSection(String id, List<SearchResultEntity> items) {
        this.id = id;
        this.items = items;
    }

    /**
     * Returns a list of results in this section.
     *
     * @return A list of results in this section.
     */
    @NonNull
    public List<? extends SearchResultEntity> getItems() { return items; }
}
