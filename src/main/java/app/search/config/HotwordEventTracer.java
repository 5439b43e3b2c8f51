/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class HotwordEventTracer extends BaseSearchTracer {
    public HotwordEventTracer(String str) {
        super(str);
    }
}
