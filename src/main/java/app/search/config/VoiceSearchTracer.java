/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class VoiceSearchTracer extends BaseSearchTracer {
    public VoiceSearchTracer(String str) {
        super(str);
    }
}
