/*
 * Holder for the jump-to-browser row that keeps its JumpToBrowserView and reports a constant 1
 * from getViewType.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.globalsearch.searchPage.JumpToBrowserView;

public final class JumpToBrowserViewHolder extends RecyclerView.ViewHolder
        implements ViewTypeProvider {
    public JumpToBrowserView jumpToBrowserView;

    public JumpToBrowserViewHolder(View view) {
        super(view);
    }

    @Override
    public final int getViewType() {
        return 1;
    }
}
