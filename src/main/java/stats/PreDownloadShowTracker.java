package stats;

import app.search.config.BaseSearchTracer;

public final class PreDownloadShowTracker extends BaseSearchTracer {

    /**
     * Process-wide: set once the pre-download app's show event has been sent.
     */
    public static boolean reported = false;

    public PreDownloadShowTracker(String str) {
        super(str);
    }
}
