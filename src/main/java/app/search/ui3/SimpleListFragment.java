/*
 * Vertical list variant of the search list fragment. It uses a LinearLayoutManager, inflates the
 * simple list layout hidden through Folme, and pairs adding attachListener in setupViews with
 * removing it in releaseView. layoutView keeps the inflated root.
 */
package app.search.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recommend.ViewClickListener;

import miuix.animation.Folme;
import miuix.search.common.R;

public abstract class SimpleListFragment extends BaseListFragment2 {
    public ViewClickListener listAnimator;
    public ListAttachListener attachListener;
    public View layoutView;

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        // Built from the context set in onAttach; LinearLayoutManager defaults to vertical
        // orientation.
        return new LinearLayoutManager(this.context);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parentView) {
        View view = inflater.inflate(R.layout.search_simple_list_layout, parentView, false);
        layoutView = view;
        // the list starts out hidden
        Folme.useAt(layoutView).visible().setHide();
        return view;
    }

    @Override
    public final void releaseView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // The listener is removed before the reference is dropped so the old list stops
            // calling ListAttachListener. The null check covers releaseView running before
            // setupViews or running twice.
            recyclerView.removeOnChildAttachStateChangeListener(attachListener);
        }
        // This override does not call super, so it clears the reference itself.
        this.recyclerView = null;
    }

    @Override
    public final void setupViews(View view, Bundle bundle) {
        // The base setup runs first so that recyclerView is assigned before the listener is added.
        super.setupViews(view, bundle);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }
}
