/*
 * Tracer subclass that holds one static raw ArrayList, shared by every instance and every caller.
 */
package widget.state;

import java.util.ArrayList;

import app.search.config.BaseSearchTracer;

public final class WidgetListState extends BaseSearchTracer {
    public static final ArrayList cachedWidgets = new ArrayList<>();

    public WidgetListState(String tag) {
        super(tag);
    }
}
