package app.search.config;

/**
 * The settings close click (s_set_close_click) event; the caller adds its parameters.
 */
public final class MiniProgramKeys extends BaseSearchTracer {
    public MiniProgramKeys(String str) {
        super(str);
    }
}
