/*
 * Runnable that passes a captured list to the host's searchContainer when run. Mode 0 sets it as
 * suggestions and any other mode as the AI search result.
 */
package app.search2;

import java.util.List;

public final class SuggestionUpdater implements Runnable {
    public final int mode;
    public final SearchBarCallbackProxy host;
    public final List suggestions;

    public SuggestionUpdater(SearchBarCallbackProxy searchBarCallbackProxy, List list, int i) {
        this.mode = i;
        this.host = searchBarCallbackProxy;
        this.suggestions = list;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.host.searchContainer.setSuggestions(this.suggestions);
                return;
            default:
                this.host.searchContainer.setAiSearchResult(this.suggestions);
                return;
        }
    }
}
