/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class ShareEventTracer extends BaseSearchTracer {
    public ShareEventTracer(String str) {
        super(str);
    }
}
