package app.search.config;

/**
 * Read by the zero page's storage-manager and clean-cache clicks (app.ads.ClickDispatcher kinds 5
 * and 6) before their feedback event; nothing else of it shows in the tree.
 */
public final class LocalAppSearchKeys {

    /**
     * Reading this non-constant field forces this class's static initializer to run.
     */
    public static final int DEFAULT_KEY;

    static {
        DEFAULT_KEY = 0;
    }

    private LocalAppSearchKeys() {
    }
}
