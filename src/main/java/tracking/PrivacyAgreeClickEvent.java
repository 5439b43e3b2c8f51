package tracking;

import app.search.config.BaseSearchTracer;

/**
 * The privacy agree click event; the caller adds the agree/refuse type.
 */
public final class PrivacyAgreeClickEvent extends BaseSearchTracer {
    public PrivacyAgreeClickEvent(String str) {
        super(str);
    }
}
