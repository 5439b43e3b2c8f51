package tracking;

import app.search.config.BaseSearchTracer;

/**
 * A plain search event under the name the caller gives (the news page failure retry, the finder
 * new-page event); the caller adds its parameters.
 */
public final class TrackEvent extends BaseSearchTracer {
    public TrackEvent(String str) {
        super(str);
    }
}
