/*
 * Shared view logic for the search list fragments. Subclasses supply the layout manager and the
 * root view, setupViews finds and configures the list, and releaseView drops the list reference.
 * context must already be set when setupViews runs, because the layout managers are built from it.
 */
package app.search.ui3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import animators.SearchItemAnimator;

import miuix.recyclerview.widget.RecyclerView;
import miuix.search.common.R;

public abstract class BaseListFragment2 {
    public Context context;
    public RecyclerView recyclerView;

    public abstract RecyclerView.LayoutManager createLayoutManager();

    public abstract View createView(LayoutInflater inflater, ViewGroup parentView);

    public void releaseView() {
        recyclerView = null;
    }

    public void setupViews(View view, Bundle bundle) {
        TextView label = (TextView) view.findViewById(R.id.label);
        // The inflated layout must contain a view with id android.R.id.list; if none is found, the
        // next line throws NullPointerException.
        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(new SearchItemAnimator());
        androidx.recyclerview.widget.RecyclerView list = recyclerView;
        if (list != null) {
            // The adapter is reset on every setup, so any adapter has to be attached after this
            // method returns.
            list.setAdapter(null);
        }
    }
}
