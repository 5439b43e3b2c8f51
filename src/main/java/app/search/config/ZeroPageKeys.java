package app.search.config;

/**
 * The settings second close click (s_set_2close_click) event; the caller adds its parameters.
 */
public final class ZeroPageKeys extends BaseSearchTracer {
    public ZeroPageKeys(String str) {
        super(str);
    }
}
