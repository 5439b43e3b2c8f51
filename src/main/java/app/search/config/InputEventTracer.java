/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class InputEventTracer extends BaseSearchTracer {
    public InputEventTracer(String str) {
        super(str);
    }
}
