/*
 * A search tracer with the fixed event name result_page_installed_app and one shared static list.
 */
package app.search.config;

import java.util.ArrayList;

public final class InstalledAppResultTracer extends BaseSearchTracer {

    public static final ArrayList items = new ArrayList();

    public InstalledAppResultTracer() {
        super("result_page_installed_app");
    }
}
