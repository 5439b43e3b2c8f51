/*
 * A search tracer with the fixed event name result_page_more_app and one shared static list.
 */
package app.search.config;

import java.util.ArrayList;

public final class MoreAppResultTracer extends BaseSearchTracer {

    public static final ArrayList items = new ArrayList();

    public MoreAppResultTracer() {
        super("result_page_more_app");
    }
}
