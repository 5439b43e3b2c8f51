/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class RecommendEventTracer extends BaseSearchTracer {
    public RecommendEventTracer(String str) {
        super(str);
    }
}
