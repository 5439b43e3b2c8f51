package app.search.config;

public final class LastSearchTime extends BaseSearchTracer {

    /**
     * Process-wide start time of the recommended-apps load. It is 0 until one stores a value.
     */
    public static long lastTimeMillis = 0;

    public LastSearchTime(String str) {
        super(str);
    }
}
