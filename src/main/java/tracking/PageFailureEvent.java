package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The news page failure (s_search_page_failure) event; the caller adds its parameters.
 */
public final class PageFailureEvent extends BaseSearchTracer {
    public PageFailureEvent(String str) {
        super(str);
    }
}
