/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class MoreEventTracer extends BaseSearchTracer {
    public MoreEventTracer(String str) {
        super(str);
    }
}
