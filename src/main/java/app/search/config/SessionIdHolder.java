/*
 * A search tracer whose class holds a shared session id string, starting empty, and one shared
 * insertion-ordered set.
 */
package app.search.config;

import java.util.LinkedHashSet;

public final class SessionIdHolder extends BaseSearchTracer {

    public static String sessionId;

    public static final LinkedHashSet items;

    static {
        System.currentTimeMillis();
        sessionId = "";
        items = new LinkedHashSet();
    }

    public SessionIdHolder(String str) {
        super(str);
    }
}
