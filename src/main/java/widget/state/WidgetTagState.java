/*
 * Tracer subclass that only forwards its tag to BaseSearchTracer.
 */
package widget.state;

import app.search.config.BaseSearchTracer;

public final class WidgetTagState extends BaseSearchTracer {
    public WidgetTagState(String tag) {
        super(tag);
    }
}
