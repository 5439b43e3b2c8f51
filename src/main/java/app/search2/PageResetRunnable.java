/*
 * Runs one of three page-level jobs for a directed search result page, chosen by mode. Mode 0
 * scrolls to the top, reloads and re-runs the search for view type 3, and resets the shared
 * ScrollTracker. Mode 1 reports which kind of result page is shown. Any other mode empties the
 * result cache and the adapter, then resets ScrollTracker.
 */
package app.search2;

import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage;
import com.mi.globalminusscreen.service.track.TrackConsumer;

import java.util.concurrent.ConcurrentHashMap;

public final class PageResetRunnable implements Runnable {
    public final DirectedBranchSearchResultPage page;

    public PageResetRunnable(DirectedBranchSearchResultPage directedBranchSearchResultPage, int i) {
        this.mode = i;
        this.page = directedBranchSearchResultPage;
    }

    @Override
    public void run() {
        DirectedBranchSearchResultPage directedBranchSearchResultPage = this.page;
        switch (mode) {
            case 0:
                directedBranchSearchResultPage.recyclerView.scrollToPosition(0);
                if (directedBranchSearchResultPage.viewType == 3) {
                    directedBranchSearchResultPage.reload();
                    directedBranchSearchResultPage.refreshSearch();
                }
                // The tracker is pointed back at this page's list, and its card order and page
                // index restart at 1, so later scroll tracking starts from the top.
                ScrollTracker.setRecyclerView(directedBranchSearchResultPage.recyclerView);
                ScrollTracker.cardOrder.clear();
                ScrollTracker.page = 1;
                break;
            case 1:
                // Starts at 3 so that view type 33 keeps it. The mapping is 2→1, 3→2, 7→5, 9 or
                // 10→4, 33→3 and 34→4. Any other type gives -1, which skips the report.
                int i = 3;
                int i3 = directedBranchSearchResultPage.viewType;
                if (i3 != 2) {
                    if (i3 != 3) {
                        if (i3 != 7) {
                            if (i3 != 9 && i3 != 10) {
                                if (i3 != 33) {
                                    if (i3 != 34) {
                                        i = -1;
                                    } else {
                                        i = 4;
                                    }
                                }
                            } else {
                                i = 4;
                            }
                        } else {
                            i = 5;
                        }
                    } else {
                        i = 2;
                    }
                } else {
                    i = 1;
                }
                if (i != -1) {
                    com.fasterxml.jackson.annotation.PushAndAttestationHelpers.reportSearchResult(1, i);
                    break;
                }
                break;
            default:
                ConcurrentHashMap concurrentHashMap = directedBranchSearchResultPage.resultCache;
                // Each cached entry is passed to TrackConsumer before clear() drops the entries,
                // so these two calls must stay in this order.
                concurrentHashMap.forEach(new TrackConsumer(1));
                concurrentHashMap.clear();
                directedBranchSearchResultPage.searchAdapter.items.clear();
                directedBranchSearchResultPage.searchAdapter.notifyDataSetChanged();
                ScrollTracker.cardOrder.clear();
                ScrollTracker.page = 1;
                break;
        }
    }

    public final int mode;
}
