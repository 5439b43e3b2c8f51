/*
 * Holder for a titled section with an inner list, whose getViewType reports the inner adapter's
 * item count.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class NestedListViewHolder extends RecyclerView.ViewHolder implements ViewTypeProvider {
    public RecyclerView recyclerView;
    public ConstraintLayout container;
    public TextView titleView;

    public NestedListViewHolder(View view) {
        super(view);
    }

    @Override // com.mi.selletec.ui.globalsearch.searchPage.viewholder.ViewTypeProvider
    public final int getViewType() {
        // recyclerView is assigned outside the constructor and must be set before this call, or it
        // throws NullPointerException. With no adapter, the result is 0.
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }
}
