/*
 * A search tracer whose class also holds a shared static long, starting at zero.
 */
package app.search.config;

public final class LastQueryTimeHolder extends BaseSearchTracer {

    public static long lastTimeMillis = 0;

    public LastQueryTimeHolder(String str) {
        super(str);
    }
}
