/*
 * A search tracer whose class holds one shared HashMap, created when the class loads.
 */
package app.search.config;

import java.util.HashMap;

public final class ResultCacheHolder extends BaseSearchTracer {

    public static final HashMap cache = new HashMap();

    public ResultCacheHolder(String str) {
        super(str);
    }
}
