/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class FeedbackEventTracer extends BaseSearchTracer {
    public FeedbackEventTracer(String str) {
        super(str);
    }
}
