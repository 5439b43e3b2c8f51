/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class ScrollEventTracer extends BaseSearchTracer {
    public ScrollEventTracer(String str) {
        super(str);
    }
}
