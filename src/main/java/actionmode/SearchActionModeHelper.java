/*
 * Search action mode that works with a SearchActionModeView held in the host's view reference,
 * forwarding custom-view calls to it and reacting to inset changes through c. c shifts the view's
 * top padding and height by the rect's top edge, then asks for a new layout.
 */
package actionmode;

import android.content.Context;
import android.graphics.Rect;
import android.view.ActionMode;
import android.view.View;

import java.lang.ref.Reference;

import miuix.appcompat.internal.app.widget.SearchActionModeView;
import miuix.view.h_2;

import widget.AnchorView;


public final class SearchActionModeHelper extends ActionModeHost implements h_2 {

    // Applies a new top inset to the search view's padding, height and offset.
    public final void c(Rect rect) {
        SearchActionModeView searchActionBarView = null;
        if (viewRef != null) {
            searchActionBarView = (SearchActionModeView) viewRef.get();
        }
        // Skips the work when the view is gone or the top inset is unchanged, so repeated calls
        // with the same rect cause no relayout. For example, with x at 10 and a new top of 24, the
        // top padding becomes 34.
        if (searchActionBarView != null && searchActionBarView.y != rect.top) {
            searchActionBarView.y = rect.top;
            searchActionBarView.setPaddingRelative(searchActionBarView.getPaddingStart(),
                    searchActionBarView.x + searchActionBarView.y, searchActionBarView.getPaddingEnd(),
                    searchActionBarView.getPaddingBottom());
            searchActionBarView.getLayoutParams().height = searchActionBarView.V + searchActionBarView.y;
            if (!searchActionBarView.C) {
                Reference anchorRef = searchActionBarView.t;
                View anchorView = anchorRef != null ? (View) anchorRef.get() : null;
                if (anchorView instanceof AnchorView) {
                    // With an AnchorView anchor the offset also includes the view height;
                    // otherwise it is only the inset.
                    searchActionBarView.f(searchActionBarView.getViewHeight() + searchActionBarView.y, 0);
                } else {
                    searchActionBarView.f(searchActionBarView.y, 0);
                }
            }
            searchActionBarView.j(searchActionBarView.j);
            searchActionBarView.requestLayout();
        }
    }

    @Override
    public final View getCustomView() {
        return ((SearchActionModeView) viewRef.get()).getCustomView();
    }

    @Override
    public final void setCustomView(View view) {
        SearchActionModeView searchView = (SearchActionModeView) viewRef.get();
        searchView.setCustomView(view);
    }

    public SearchActionModeHelper(Context dip, ActionMode.Callback callback) {
        super(dip, callback);
    }

}
