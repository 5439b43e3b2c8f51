/*
 * A search tracer that only passes its event name to BaseSearchTracer.
 */
package app.search.config;

public final class FolderEventTracer extends BaseSearchTracer {
    public FolderEventTracer(String str) {
        super(str);
    }
}
