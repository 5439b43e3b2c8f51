/*
 * Holder for a placeholder row with no fields, reporting a constant 0 from getViewType.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder implements ViewTypeProvider {
    public PlaceholderViewHolder(View view) {
        super(view);
    }

    @Override // com.mi.selletec.ui.globalsearch.searchPage.viewholder.ViewTypeProvider
    public final int getViewType() {
        return 0;
    }
}
