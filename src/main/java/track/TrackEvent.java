package track;

import app.search.config.BaseSearchTracer;

/**
 * A search-page tracer named by its event (com.bumptech.glide.e_2: "tab_refresh" with the action and channel).
 */
public final class TrackEvent extends BaseSearchTracer {

    public TrackEvent(String str) {
        super(str);
    }
}
