package stats;

import app.search.config.BaseSearchTracer;

import java.util.HashSet;

public final class AppSugShowTracker extends BaseSearchTracer {

    /**
     * Titles of the recommended apps already reported as shown in this process.
     */
    public static final HashSet<String> reportedApps = new HashSet<>();

    public AppSugShowTracker(String str) {
        super(str);
    }
}
