/*
 * A search tracer whose INIT_MARKER is set in a static block, so reading it initializes the class.
 */
package app.search.config;

public final class ResultClickTracer extends BaseSearchTracer {

    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
    }

    public ResultClickTracer(String str) {
        super(str);
    }
}
