package app.search.config;

/**
 * A search-page tracer named by its event (com.bumptech.glide.AppExtensions: trackSportClick, "tab_sport_click").
 */
public final class OnlineAppSearchKeys extends BaseSearchTracer {

    public OnlineAppSearchKeys(String str) {
        super(str);
    }
}
