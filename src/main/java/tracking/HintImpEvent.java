package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The search hint impression event; the caller names it and adds its parameters.
 */
public final class HintImpEvent extends BaseSearchTracer {
    public HintImpEvent(String str) {
        super(str);
    }
}
