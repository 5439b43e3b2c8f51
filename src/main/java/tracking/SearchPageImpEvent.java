package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The search page impression (search_page_imp) event; the caller adds its parameters.
 */
public final class SearchPageImpEvent extends BaseSearchTracer {
    public SearchPageImpEvent(String str) {
        super(str);
    }
}
