package stats;

import app.search.config.BaseSearchTracer;

public final class NativeAdCompleteTime extends BaseSearchTracer {

    /**
     * Process-wide start time of the native ad load. It is 0 until one stores a value.
     */
    public static long lastTimeMillis = 0;

    public NativeAdCompleteTime(String str) {
        super(str);
    }
}
