/*
 * Forwards RecommendationFragment lifecycle callbacks to a BaseListFragment2 delegate. onAttach
 * supplies the context, onCreateView gets the root view, onViewCreated runs the list setup and
 * onDestroyView releases the list. delegate must be assigned before onAttach, or these calls throw
 * NullPointerException.
 */
package app.search.ui3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import miuix.search.RecommendationFragment;

public abstract class BaseRecommendationFragment extends RecommendationFragment {
    public BaseListFragment2 delegate;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.delegate.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parentView, Bundle bundle) {
        return this.delegate.createView(layoutInflater, parentView);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.delegate.releaseView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.delegate.setupViews(view, bundle);
    }
}
