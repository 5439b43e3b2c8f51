package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The news content show/return time event, sent under "s_search_page_request" (the name the
 * other copy of NewsListFragment sends content_show_time with); the caller adds channel and time.
 */
public final class ContentTimeEvent extends BaseSearchTracer {
    public ContentTimeEvent() {
        super("s_search_page_request");
    }
}
