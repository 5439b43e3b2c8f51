/*
 * Runs page-level jobs on a search result page, selected by mode. Mode 0 empties the adapter, and
 * mode 1 scrolls to the top and drops items of types -1 and 4. Mode 2 adds the web-search card and
 * sorts the items. Any other mode reports exposure and card display.
 */
package app.search2;

import app.search3.BrowserBean;

import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage;
import com.mi.selletec.ui.globalsearch.searchPage.sort.Source;

public final class SearchResultRunnable implements Runnable {
    public final SearchResultPage page;

    public SearchResultRunnable(SearchResultPage fragment, int index) {
        this.mode = index;
        this.page = fragment;
    }

    @Override
    public void run() {
        SearchResultPage searchResultPage = this.page;
        switch (mode) {
            case 0:
                searchResultPage.adapter.items.clear();
                searchResultPage.adapter.notifyDataSetChanged();
                break;
            case 1:
                searchResultPage.recyclerView.scrollToPosition(0);
                searchResultPage.adapter.removeItemByType(-1);
                // A pool limit of 0 for view type -1 means recycled views of that type are
                // discarded rather than kept for reuse.
                searchResultPage.recyclerView.getRecycledViewPool().setMaxRecycledViews(-1, 0);
                searchResultPage.adapter.removeItemByType(4);
                break;
            case 2:
                BranchSearchPageAdapter branchSearchPageAdapter = searchResultPage.adapter;
                branchSearchPageAdapter.addOrUpdateItem(SearchRequest.create(new BrowserBean(searchResultPage.jumpToBrowserText), 998, Source.WEB_SEARCH.name()));
                // Sorting after the add moves the new card (type 998) into its sorted position
                // instead of leaving it where it was inserted.
                branchSearchPageAdapter.sortItems();
                break;
            default:
                searchResultPage.reportExposure();
                searchResultPage.reportCardShow();
                break;
        }
    }

    public final int mode;
}
