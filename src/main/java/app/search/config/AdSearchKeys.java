package app.search.config;

/**
 * The permission card impression (b_per_card_imp) event; the caller adds its parameters.
 */
public final class AdSearchKeys extends BaseSearchTracer {
    public AdSearchKeys(String str) {
        super(str);
    }
}
