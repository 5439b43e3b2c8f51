/*
 * A search tracer whose class holds one shared static list, empty when the class loads.
 */
package app.search.config;

import java.util.ArrayList;

public final class ServiceResultTracer extends BaseSearchTracer {

    public static final ArrayList items = new ArrayList();

    public ServiceResultTracer(String str) {
        super(str);
    }
}
