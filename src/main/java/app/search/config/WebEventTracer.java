/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class WebEventTracer extends BaseSearchTracer {
    public WebEventTracer(String str) {
        super(str);
    }
}
