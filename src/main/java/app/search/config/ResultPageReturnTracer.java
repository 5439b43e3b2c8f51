/*
 * Tracer for the result_page_content_return event, with a shared static list. Its static helpers
 * pass settings switches and session ids to the given tracer's y method, one key at a time.
 */
package app.search.config;

import java.util.ArrayList;

import finder.config.SearchConfig;

public final class ResultPageReturnTracer extends BaseSearchTracer {

    public static final ArrayList pendingItems = new ArrayList();

    public ResultPageReturnTracer() {
        super("result_page_content_return");
    }

    public static final void putKeyboardAutocompleteSwitch(ResultPageReturnTracer resultPageReturnTracer) {
        // The switch value read from SearchConfig is passed in as its String.valueOf text.
        resultPageReturnTracer.y("keyboard_autocomplete_switch", String.valueOf(SearchConfig.getKeyboardAutocompleteSwitch()));
    }

    public static final void putSearchHintSwitch(ResultPageReturnTracer resultPageReturnTracer) {
        resultPageReturnTracer.y("s_search_hint_switch", String.valueOf(SearchConfig.getSearchHintSwitch()));
    }

    public static final void putSearchSession(ResultPageReturnTracer resultPageReturnTracer, String str) {
        resultPageReturnTracer.y("search_session_id", str);
        // The intent id is read from SearchIntentHolder at call time and is an empty string until
        // something assigns it.
        resultPageReturnTracer.y("search_intent_id", SearchIntentHolder.searchIntentId);
    }
}
