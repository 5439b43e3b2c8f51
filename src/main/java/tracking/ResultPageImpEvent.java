package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The result page impression event; the caller names it and adds its parameters.
 */
public final class ResultPageImpEvent extends BaseSearchTracer {
    public ResultPageImpEvent(String str) {
        super(str);
    }
}
