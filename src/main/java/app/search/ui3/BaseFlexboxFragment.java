/*
 * Flexbox variant of the search list fragment. It lays items out with FlexboxLayoutManager,
 * inflates the flex list layout and, after the base setup, registers the attachListener it holds
 * at that moment. ChildAttachListener then gives each attached child the shared clickListener.
 */
package app.search.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import androidx.recyclerview.widget.RecyclerView;
import com.google.android.flexbox.FlexboxLayoutManager;

import miuix.search.common.R;

public abstract class BaseFlexboxFragment extends BaseListFragment2 {
    public ChildAttachListener attachListener;
    public ItemClickListener clickListener;

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        // row direction with wrapping
        return new FlexboxLayoutManager(this.context, 0, 1);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parentView) {
        // attachToRoot is false because the fragment machinery adds the returned view to its
        // parent.
        return inflater.inflate(R.layout.search_flex_list_layout, parentView, false);
    }

    @Override
    public final void setupViews(View view, Bundle bundle) {
        // The base setup must run first because it assigns recyclerView, which the next line
        // reads.
        super.setupViews(view, bundle);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }
}
