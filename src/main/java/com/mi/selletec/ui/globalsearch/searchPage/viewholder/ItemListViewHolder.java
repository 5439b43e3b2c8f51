/*
 * View holder for a titled list row that contains a nested RecyclerView. Its view fields are
 * public and are not set by the constructor.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemListViewHolder extends RecyclerView.ViewHolder implements ViewTypeProvider {
    public ConstraintLayout layout;
    public RecyclerView recyclerView;
    public TextView title;

    @Override
    public final int getViewType() {
        // Returns the nested adapter's item count as the view type, or 0 with no adapter.
        // recyclerView must be assigned before this is called.
        RecyclerView.Adapter rvAdapter = recyclerView.getAdapter();
        return rvAdapter != null ? rvAdapter.getItemCount() : 0;
    }

    public ItemListViewHolder(View view) {
        super(view);
    }

}
