/*
 * Turns vertical scrolling of a directed result list into a 1-based screen index.
 */
package app.search2;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage;

public final class DirectedScrollListener extends RecyclerView.OnScrollListener {
    public DirectedScrollListener(DirectedBranchSearchResultPage directedBranchSearchResultPage) {
        this.page = directedBranchSearchResultPage;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        DirectedBranchSearchResultPage directedBranchSearchResultPage = this.page;
        directedBranchSearchResultPage.page += i2;
        int height = recyclerView.getHeight();
        // The running offset divided by the list height, plus one: 2500 px scrolled in a 1000 px
        // list gives 3. A zero height (not yet laid out) gives 1 instead of dividing by zero, and
        // max keeps negative offsets at 1.
        ScrollTracker.page = height > 0 ? Math.max(1, (directedBranchSearchResultPage.page / height) + 1) : 1;
    }

    public final DirectedBranchSearchResultPage page;
}
