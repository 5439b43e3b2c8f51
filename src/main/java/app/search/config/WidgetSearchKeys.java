package app.search.config;

/**
 * A search-page tracer named by its event (com.bumptech.glide.AppExtensions: trackCardClick, "b_per_card_click").
 */
public final class WidgetSearchKeys extends BaseSearchTracer {

    public WidgetSearchKeys(String str) {
        super(str);
    }
}
