/*
 * Runnable that, when run, delivers a captured result list to the host's searchContainer. Mode 0
 * sets it as local files and any other mode as in-app search results.
 */
package app.search2;

import java.util.ArrayList;

public final class LocalResultUpdater implements Runnable {
    public final int mode;
    public final SearchBarCallbackProxy host;
    public final ArrayList results;

    public LocalResultUpdater(SearchBarCallbackProxy searchBarCallbackProxy, ArrayList arrayList, int i) {
        this.mode = i;
        this.host = searchBarCallbackProxy;
        this.results = arrayList;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.host.searchContainer.setLocalFiles(this.results);
                return;
            default:
                this.host.searchContainer.setSearchInAppResult(this.results);
                return;
        }
    }
}
