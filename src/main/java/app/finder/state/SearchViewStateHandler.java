/*
 * Toggles a view's visibility on branch state changes, in one of two modes fixed by the
 * constructor. Built with a FinderSearchView (mode 1), it shows that view for every state. Built
 * with no arguments (mode 0), it shows view only for EMPTY_STATE and hides it otherwise.
 */
package app.finder.state;

import android.view.View;

import com.mi.selletec.ui.drawer.view.FinderSearchView;

public final class SearchViewStateHandler extends ConfigFetchCallback {
    public final int mode;
    public View view;

    public SearchViewStateHandler(FinderSearchView parent) {
        mode = 1;
        view = parent;
    }

    public SearchViewStateHandler() {
        mode = 0;
    }

    @Override
    public void onStateChanged(BranchState state) {
        switch (this.mode) {
            case 1 -> {
                setViewVisible((FinderSearchView)view, true);
            }
            default -> {
                if (state == BranchState.EMPTY_STATE) {
                    setViewVisible(view, true);
                } else {
                    setViewVisible(view, false);
                }
            }
        }
    }
}
