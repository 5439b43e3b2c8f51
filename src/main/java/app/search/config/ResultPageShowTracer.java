/*
 * Tracer for the result_page_content_show event, with an INIT_MARKER. Its static helpers pass
 * settings switches and session ids to the given tracer's y method.
 */
package app.search.config;

import finder.config.SearchConfig;

public final class ResultPageShowTracer extends BaseSearchTracer {

    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
    }

    public ResultPageShowTracer() {
        super("result_page_content_show");
    }

    public static final void putKeyboardAutocompleteSwitch(ResultPageShowTracer resultPageShowTracer) {
        // The switch value read from SearchConfig is passed in as its String.valueOf text.
        resultPageShowTracer.y("keyboard_autocomplete_switch", String.valueOf(SearchConfig.getKeyboardAutocompleteSwitch()));
    }

    public static final void putSearchHintSwitch(ResultPageShowTracer resultPageShowTracer) {
        resultPageShowTracer.y("s_search_hint_switch", String.valueOf(SearchConfig.getSearchHintSwitch()));
    }

    public static final void putSearchSession(ResultPageShowTracer resultPageShowTracer, String str) {
        resultPageShowTracer.y("search_session_id", str);
        // The intent id is read from SearchIntentHolder at call time and is an empty string until
        // something assigns it.
        resultPageShowTracer.y("search_intent_id", SearchIntentHolder.searchIntentId);
    }
}
