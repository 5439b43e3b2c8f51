package app.search.config;

import java.util.HashSet;

/**
 * The news card's recommend keys: the category names and live ids that the news fragment drops
 * again when its category is picked or its live channel is left.
 */
public final class SearchRecommendKeys {

    public static final HashSet<String> keys = new HashSet<>();
}
