package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The search box click event; the caller names it and adds its parameters.
 */
public final class SearchBoxClickEvent extends BaseSearchTracer {
    public SearchBoxClickEvent(String str) {
        super(str);
    }
}
