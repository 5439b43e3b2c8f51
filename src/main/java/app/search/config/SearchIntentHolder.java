/*
 * A search tracer whose class holds a static string that the result-page tracers read, starting
 * empty.
 */
package app.search.config;

public final class SearchIntentHolder extends BaseSearchTracer {

    public static String searchIntentId = "";

    public SearchIntentHolder(String str) {
        super(str);
    }
}
