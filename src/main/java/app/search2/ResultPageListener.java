/*
 * Reacts to three search-page events on behalf of the SearchResultPage it wraps. A finished
 * permission request clears its pending key and, depending on the request code and the result,
 * reruns the current query. "View more" taps are passed to the page's own listener when one is
 * set. An inset change that shows the keyboard as hidden tells the search bar controller.
 */
package app.search2;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.search10.GlobalSearchAlgorithm;
import app.searchable.SearchableSourceManager;

import selletec.core.SelleTec;
import selletec.core.SharedState;

import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener;
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener;
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage;

public final class ResultPageListener implements OnApplyWindowInsetsListener, IViewMoreListener, IPermissionHandleListener {
    public final SearchResultPage resultPage;

    public ResultPageListener(SearchResultPage searchResultPage) {
        this.resultPage = searchResultPage;
    }

    @Override // com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener
    public void onPermissionHandled(int requestCode, boolean granted) {
        String TAG;
        // The key is cleared first, so the same request can be shown again later, whatever the
        // outcome.
        this.resultPage.permissionHelper.removeShowRequestPermissionKey(requestCode);
        // Only request code 12 maps to a package name; every other code leaves TAG empty and skips
        // the branch below.
        if (requestCode == 12) {
            TAG = "com.google.android.contacts";
        } else {
            TAG = "";
        }
        if (!TextUtils.isEmpty(TAG)) {
            // Marks that package searchable and turns on the app alert setting, then reruns the
            // current query so the new source's results appear.
            SearchableSourceManager.INSTANCE.updatePackageSearchable(TAG, true);
            boolean initialized = SelleTec.initialized;
            SharedState.state.settings.setSearchAppAlert(true);
            GlobalSearchAlgorithm globalSearchAlgorithm = this.resultPage.searchBarController.getSuggestionLoader();
            globalSearchAlgorithm.search(globalSearchAlgorithm.currentQuery, null);
            return;
        }
        // For any other request code, a denied permission reruns the current query, while a
        // granted one does nothing further.
        if (!granted) {
            GlobalSearchAlgorithm globalSearchAlgorithm2 = this.resultPage.searchBarController.getSuggestionLoader();
            globalSearchAlgorithm2.search(globalSearchAlgorithm2.currentQuery, null);
        }
    }

    @Override // com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
    public void onViewMore(int type) {
        IViewMoreListener iViewMoreListener = this.resultPage.viewMoreListener;
        // When the page has no listener set, the tap is dropped.
        if (iViewMoreListener == null) {
            return;
        }
        iViewMoreListener.onViewMore(type);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        SearchResultPage searchResultPage = this.resultPage;
        // 8 is the IME insets type
        if (!insets.isVisible(8)) {
            searchResultPage.searchBarController.onImeHidden();
        }
        // The insets are returned unchanged, so this listener never consumes them.
        return insets;
    }
}
