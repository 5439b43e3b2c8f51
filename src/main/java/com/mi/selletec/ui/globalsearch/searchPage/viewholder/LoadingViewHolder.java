/*
 * Holder for the loading row that has no fields and reports a constant 0 from getViewType.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadingViewHolder extends RecyclerView.ViewHolder implements ViewTypeProvider {
    public LoadingViewHolder(View view) {
        super(view);
    }

    @Override
    public final int getViewType() {
        return 0;
    }
}
