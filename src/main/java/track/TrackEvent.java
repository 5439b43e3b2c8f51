package track;

import app.search.config.BaseSearchTracer;

/**
 * A search-page tracer named by its event (com.bumptech.glide.BaseRequestCallback: "tab_refresh" with the action and channel;
 * androidx.camera.core.impl.utils.CommonUtils: "tab_click" with the channel and its rank).
 */
public final class TrackEvent extends BaseSearchTracer {

    public TrackEvent(String str) {
        super(str);
    }
}
