package app.search.config;

/**
 * The settings first close click (s_set_1close_click) event; the caller adds its parameters.
 */
public final class AppShortcutKeys extends BaseSearchTracer {
    public AppShortcutKeys(String str) {
        super(str);
    }
}
