package app.search.config;

/**
 * The result page's related-search event: action "2" for a click, with the current and the
 * clicked query, "1" for the list's other actions.
 */
public final class RelatedSearchConfig extends BaseSearchTracer {

    /**
     * Reading this non-constant field forces this class's static initializer to run.
     */
    public static final int DEFAULT_KEY;

    static {
        DEFAULT_KEY = 0;
    }

    public RelatedSearchConfig() {
        super("result_page_related_search");
    }
}
