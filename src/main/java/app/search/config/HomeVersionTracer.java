package app.search.config;

public final class HomeVersionTracer extends BaseSearchTracer {

    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
        // Class initialization hands the home-version lookup, AdapterRegistry(0), to a lazy.
        kotlin.LazyKt.lazy(new AdapterRegistry(0));
    }

    public HomeVersionTracer(String str) {
        super(str);
    }
}
