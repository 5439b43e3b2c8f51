package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The news page failure retry (s_search_page_failure_update) event; the caller adds its parameters.
 */
public final class TrackEvent extends BaseSearchTracer {
    public TrackEvent(String str) {
        super(str);
    }
}
