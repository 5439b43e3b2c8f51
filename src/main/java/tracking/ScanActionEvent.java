package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The image scan action (scan_action) event; the caller adds its parameters.
 */
public final class ScanActionEvent extends BaseSearchTracer {
    public ScanActionEvent(String str) {
        super(str);
    }
}
