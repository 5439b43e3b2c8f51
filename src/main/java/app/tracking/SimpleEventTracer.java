/*
 * Event tracer with a caller-chosen name and BaseEventTracer's behavior unchanged.
 */
package app.tracking;

public final class SimpleEventTracer extends BaseEventTracer {
    public static final int TYPE = 0;

    public SimpleEventTracer(String str) {
        super(str);
    }
}
