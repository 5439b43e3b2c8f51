package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The request failure (api_request_fail) event; the caller adds its parameters.
 */
public final class RequestFailEvent extends BaseSearchTracer {
    public RequestFailEvent(String str) {
        super(str);
    }
}
