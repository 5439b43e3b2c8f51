package app.search2;

/**
 * A setBrowser call of the search bar's proxy queued while it is deferred; run, it hands the call
 * on to the proxy's container.
 */
public final class DeferredBrowserTask implements Runnable {
    public final int mode;
    public final SearchBarCallbackProxy host;

    public DeferredBrowserTask(SearchBarCallbackProxy searchBarCallbackProxy, int i) {
        this.mode = i;
        this.host = searchBarCallbackProxy;
    }

    @Override
    public final void run() {
        this.host.searchContainer.setBrowser();
    }
}
