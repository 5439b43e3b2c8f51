/*
 * LinearLayoutManager that stops an IndexOutOfBoundsException thrown during child layout from
 * propagating; it logs the exception and posts a follow-up task to the main handler instead.
 */
package com.mi.selletec.ui.globalsearch.searchPage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search2.DispatchRunnable;

import executor.AppExecutors;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(int i, boolean z) {
        // LinearLayoutManager's (Context, orientation, reverseLayout) constructor does not use the context.
        super(null, i, z);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // RecyclerView throws IndexOutOfBoundsException here when adapter data and layout
            // state disagree. Catching it abandons this pass rather than crashing, and the posted
            // DispatchRunnable runs later on the main thread.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            AppExecutors.mainHandler.execute(new DispatchRunnable(this, 1));

        }
    }
}
