/*
 * Tracer subclass that carries one static flag, false until other code sets it.
 */
package widget.state;

import app.search.config.BaseSearchTracer;

public final class WidgetFlagState extends BaseSearchTracer {
    public static boolean enabled = false;

    public WidgetFlagState(String tag) {
        super(tag);
    }
}
