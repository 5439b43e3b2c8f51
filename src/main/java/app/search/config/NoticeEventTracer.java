/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class NoticeEventTracer extends BaseSearchTracer {
    public NoticeEventTracer(String str) {
        super(str);
    }
}
