/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class ShortcutEventTracer extends BaseSearchTracer {
    public ShortcutEventTracer(String str) {
        super(str);
    }
}
