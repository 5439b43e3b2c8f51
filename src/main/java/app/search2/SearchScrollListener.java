/*
 * Scroll listener for a search result page. It hides the keyboard when the user starts dragging
 * and reports exposure and card display when scrolling stops. Like DirectedScrollListener, it also
 * turns accumulated vertical offset into ScrollTracker.page.
 */
package app.search2;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public SearchScrollListener(SearchResultPage searchResultPage) {
        this.page = searchResultPage;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        SearchResultPage searchResultPage = this.page;
        if (i == 0) {
            Handler handler = searchResultPage.getHandler();
            // Reports are skipped when the page has no handler or its scrollRunnable is still
            // queued, so a pending scrollRunnable suppresses the report here.
            if (handler != null && !handler.hasCallbacks(searchResultPage.scrollRunnable)) {
                searchResultPage.reportExposure();
                searchResultPage.reportCardShow();
                return;
            }
            return;
        }
        // State 1 is SCROLL_STATE_DRAGGING; settling (2) does nothing.
        if (i == 1) {
            searchResultPage.searchBarController.hideKeyboard();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        SearchResultPage searchResultPage = this.page;
        searchResultPage.pendingCount += i2;
        int height = recyclerView.getHeight();
        ScrollTracker.page = height > 0 ? Math.max(1, (searchResultPage.pendingCount / height) + 1) : 1;
    }

    public final SearchResultPage page;
}
