package config;

/**
 * The search panel's soft-input setting, read by ListenerAdapter when the OS3 search panel closes.
 * Nothing in the app sets or stores it, so soft input is never disabled.
 */
public final class SearchConfig {
    public static boolean isSoftInputDisabled() {
        return false;
    }
}
