package stats;

import app.search.config.BaseSearchTracer;

import java.util.HashSet;

/**
 * The preinstall (sponsored) icon event of the recommended apps row: "action" 1 for a show, 2 for a click,
 * with "app_name". The event name follows AppSugShowTracker's "b_app_sug_show".
 */
public final class PreInstallIconTracker extends BaseSearchTracer {

    /**
     * Apps already reported as shown in this process.
     */
    public static final HashSet<String> reportedApps = new HashSet<>();

    public PreInstallIconTracker() {
        super("b_app_sug_sponsor");
    }
}
