/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class CalendarEventTracer extends BaseSearchTracer {
    public CalendarEventTracer(String str) {
        super(str);
    }
}
