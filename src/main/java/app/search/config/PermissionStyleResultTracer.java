/*
 * A search tracer with the fixed event name result_page_permission_style and one shared static
 * list.
 */
package app.search.config;

import java.util.ArrayList;

public final class PermissionStyleResultTracer extends BaseSearchTracer {

    public static final ArrayList items = new ArrayList();

    public PermissionStyleResultTracer() {
        super("result_page_permission_style");
    }
}
