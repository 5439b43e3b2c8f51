/*
 * Forwards every activity result unchanged to the search controller of its overlay window.
 */
package app.overlay2;

import android.content.Intent;

import com.mi.selletec.ui.globalsearch.overlay.SearchOverlayWindow;

public final class OverlayActivityResultHandler implements ActivityResultListener {
    public final SearchOverlayWindow window;

    public OverlayActivityResultHandler(SearchOverlayWindow searchOverlayWindow) {
        this.window = searchOverlayWindow;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        SearchOverlayWindow searchOverlayWindow = this.window;
        int defaultFlag = SearchOverlayWindow.DEFAULT_FLAGS;
        searchOverlayWindow.searchController.onActivityResult(requestCode, resultCode, data);
    }
}
