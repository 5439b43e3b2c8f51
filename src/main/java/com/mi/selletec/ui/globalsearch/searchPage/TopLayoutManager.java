/*
 * LinearLayoutManager variant whose smoothScrollToPosition uses a FitLayoutManager instance as the
 * smooth scroller, while keeping the layout exception handling of WrapContentLinearLayoutManager.
 */
package com.mi.selletec.ui.globalsearch.searchPage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.search2.FitLayoutManager;

public class TopLayoutManager extends WrapContentLinearLayoutManager {

    public TopLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TopLayoutManager(int i, boolean z) {
        super(i, z);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is made on each call; setting its target and starting it replaces
        // LinearLayoutManager's default scroller.
        RecyclerView.SmoothScroller linearSmoothScroller = new FitLayoutManager(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
