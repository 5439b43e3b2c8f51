/*
 * Plain search result entity with public fields for a suggestion's rank, type, label, target URL,
 * icon URL and sort order.
 */
package app.search.source;

import app.finder.bean.SearchResultEntity;

public final class SuggestionInfo extends SearchResultEntity {
    public int rank;
    public int type;
    public String label;
    public String targetUrl;
    public String iconUrl;
    public int sortOrder;
}
