/*
 * Shows the floating button while the list sits at its bottom and hides it otherwise, rechecking
 * after every scroll event. canScrollVertically(1) is false only when no more content lies below.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import miuix.miuixbasewidget.widget.FloatingActionButton;

public final class FabScrollListener extends RecyclerView.OnScrollListener {
    public final FloatingActionButton fab;

    public FabScrollListener(FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        if (!recyclerView.canScrollVertically(1)) {
            this.fab.setVisibility(View.VISIBLE);
        } else {
            this.fab.setVisibility(View.GONE);
        }
    }
}
