/*
 * A search tracer whose INIT_MARKER is assigned in a static block, so reading it forces this class
 * to initialize.
 */
package app.search.config;

public final class PermissionEventTracer extends BaseSearchTracer {

    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
    }

    public PermissionEventTracer(String str) {
        super(str);
    }
}
