/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class ClipboardEventTracer extends BaseSearchTracer {
    public ClipboardEventTracer(String str) {
        super(str);
    }
}
