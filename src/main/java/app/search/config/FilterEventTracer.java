/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class FilterEventTracer extends BaseSearchTracer {
    public FilterEventTracer(String str) {
        super(str);
    }
}
