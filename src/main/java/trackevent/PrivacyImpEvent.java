package trackevent;

import app.search.config.BaseSearchTracer;

/**
 * The privacy guide impression event.
 */
public final class PrivacyImpEvent extends BaseSearchTracer {
    public PrivacyImpEvent(String str) {
        super(str);
    }
}
