/*
 * Event tracer named finder_show_request; all behavior comes from BaseEventTracer.
 */
package app.tracking;

public final class ShowRequestTracer extends BaseEventTracer {
    public static final int TYPE = 0;

    public ShowRequestTracer() {
        super("finder_show_request");
    }
}
