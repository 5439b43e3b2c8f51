/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class RankEventTracer extends BaseSearchTracer {
    public RankEventTracer(String str) {
        super(str);
    }
}
