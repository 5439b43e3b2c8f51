/*
 * A search tracer with a class-initializing INIT_MARKER and a shared static elapsedMillis,
 * starting at zero.
 */
package app.search.config;

public final class SearchDurationTracer extends BaseSearchTracer {

    public static final int INIT_MARKER;

    public static long elapsedMillis;

    static {
        INIT_MARKER = 0;
    }

    public SearchDurationTracer(String str) {
        super(str);
    }
}
