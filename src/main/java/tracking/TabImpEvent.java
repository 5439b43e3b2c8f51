package tracking;

import app.search.config.BaseSearchTracer;

import java.util.HashSet;

/**
 * The news fragment's tab impression event ("tab_imp_1"); the caller names it and adds its parameters.
 */
public final class TabImpEvent extends BaseSearchTracer {

    /**
     * Channels whose tab impression was already reported in this process.
     */
    public static final HashSet<String> reportedChannels = new HashSet<>();

    public TabImpEvent(String str) {
        super(str);
    }
}
