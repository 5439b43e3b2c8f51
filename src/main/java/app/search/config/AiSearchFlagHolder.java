/*
 * A search tracer whose class also holds one shared static boolean, starting false.
 */
package app.search.config;

public final class AiSearchFlagHolder extends BaseSearchTracer {

    public static boolean enabled = false;

    public AiSearchFlagHolder(String str) {
        super(str);
    }
}
