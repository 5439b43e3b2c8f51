package tracking;

import app.search.config.BaseSearchTracer;

import java.util.HashSet;

/**
 * The news fragment's TikTok sub-channel impression event; the caller adds its parameters.
 */
public final class TiktokImpEvent extends BaseSearchTracer {

    /**
     * TikTok sub-channel types whose impression was already reported in this process.
     */
    public static final HashSet<String> reportedTypes = new HashSet<>();

    public TiktokImpEvent() {
        super("tiktok_imp");
    }
}
