/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class ExposureStatTracer extends BaseSearchTracer {
    public ExposureStatTracer(String str) {
        super(str);
    }
}
