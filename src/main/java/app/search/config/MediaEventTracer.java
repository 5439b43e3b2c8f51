/*
 * A search tracer whose INIT_MARKER is set in a static block, so reading it initializes the class.
 */
package app.search.config;

public final class MediaEventTracer extends BaseSearchTracer {

    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
    }

    public MediaEventTracer(String str) {
        super(str);
    }
}
