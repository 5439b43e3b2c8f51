package app.search.stats;

public final class SearchLatency {

    /**
     * Process-wide wall-clock start time of the last branch search. It is 0 until a search stores
     * one.
     */
    public static long startTime = 0;
}
