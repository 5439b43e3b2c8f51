/*
 * The text watcher calls search with a query and callback and calls cancel to stop a search.
 */
package app.finder.search;

public interface SearchExecutor {
    void cancel(boolean mayInterruptIfRunning);

    void search(String query, SearchCallback owner);
}
