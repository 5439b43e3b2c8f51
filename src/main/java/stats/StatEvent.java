package stats;

import app.search.config.BaseSearchTracer;

/**
 * The recommended app click (b_app_sug_click) event; the caller adds its parameters.
 */
public final class StatEvent extends BaseSearchTracer {
    public StatEvent(String str) {
        super(str);
    }
}
