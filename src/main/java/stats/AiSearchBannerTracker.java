package stats;

import app.search.config.BaseSearchTracer;

public final class AiSearchBannerTracker extends BaseSearchTracer {

    /**
     * Process-wide: set once the AI search banner's show event has been sent.
     */
    public static boolean reported = false;

    public AiSearchBannerTracker(String str) {
        super(str);
    }
}
