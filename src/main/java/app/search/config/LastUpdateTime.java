package app.search.config;

public final class LastUpdateTime {

    /**
     * Process-wide boot-clock time (SystemClock.elapsedRealtime) of the last branch search. It is 0
     * until a search stores one.
     */
    public static long lastSearchElapsed = 0;
}
