package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The content request time (api_content_request) event; the caller adds its parameters.
 */
public final class ContentRequestEvent extends BaseSearchTracer {
    public ContentRequestEvent(String str) {
        super(str);
    }
}
