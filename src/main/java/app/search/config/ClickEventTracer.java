/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class ClickEventTracer extends BaseSearchTracer {
    public ClickEventTracer(String str) {
        super(str);
    }
}
