/*
 * Runnable that forwards one captured query string to the host's searchContainer when it runs.
 */
package app.search2;

/**
 * mode 0 requests suggestions for the query; any other mode requests a search for it.
 */
public final class QueryUpdater implements Runnable {
    public final int mode;
    public final SearchBarCallbackProxy host;
    public final String query;

    /**
     * The query is neither copied nor validated, so it is passed on exactly as given, including
     * null or empty.
     */
    public QueryUpdater(SearchBarCallbackProxy searchBarCallbackProxy, String str, int i) {
        this.mode = i;
        this.host = searchBarCallbackProxy;
        this.query = str;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.host.searchContainer.requestSuggestions(this.query);
                return;
            default:
                this.host.searchContainer.requestSearch(this.query);
                return;
        }
    }
}
