/*
 * Adapts one target object to several listener interfaces, and each method casts target to the
 * type it needs. A target of the wrong type fails only when the matching method runs.
 */
package app.callbacks;

import android.view.View;

import app.ads.EventCallback;
import app.callbacks2.DispatchCallback;
import app.finder.core.AdLoadListener;
import selletec.core.TypedWrapper;

import com.google.common.util.concurrent.ListenableFuture;
import miui.branch.searchBar.DirectedSearchTypeView;
import miui.branch.searchBar.SearchBar;
import com.mi.selletec.ui.globalsearch.zeroPage.AdViewBinder;

import java.util.List;

// One callback object for many listener types; kind selects what each method does with target.
public final class DelegatingCallback implements AdLoadListener, androidx.camera.core.impl.utils.futures.AsyncFunction, EventCallback, DirectedSearchTypeView.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdLoaded(TypedWrapper input) {
        List ads = (List) input.payload;
        // Null or empty ad lists are dropped, so the binder only sees loads that returned at least
        // one ad.
        if (ads != null && !ads.isEmpty()) {
            ((AdViewBinder) target).onResult(input);
        }
    }

    @Override
    public ListenableFuture apply(Object reports) {
        // The target's result is cast to ListenableFuture, so invoke must return one.
        return (ListenableFuture) ((DispatchCallback) target).invoke(reports);
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        final SearchBar searchBar = (SearchBar) target;
        // Focus is inverted here: losing focus moves it back to the input view, and gaining it
        // clears the input's focus.
        if (!hasFocus) {
            View search = searchBar.input;
            search.requestFocus();
        } else {
            View search = searchBar.input;
            search.clearFocus();
        }
    }


}
