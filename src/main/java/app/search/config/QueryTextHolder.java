/*
 * A search tracer whose class also holds a shared static string, starting empty.
 */
package app.search.config;

public final class QueryTextHolder extends BaseSearchTracer {

    public static String value = "";

    public QueryTextHolder(String str) {
        super(str);
    }
}
