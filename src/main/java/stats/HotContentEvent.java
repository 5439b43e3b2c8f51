package stats;

import app.search.config.BaseSearchTracer;

/**
 * The hot content channel switch state event; the caller names it and adds its parameters.
 */
public final class HotContentEvent extends BaseSearchTracer {
    public HotContentEvent(String str) {
        super(str);
    }
}
