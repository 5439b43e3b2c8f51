/*
 * Listens to the news RecyclerView of an AssistNewsTabLayout. When scrolling stops it rechecks the
 * visible items and records a "slide" action. On every scroll step it looks at the first and last
 * visible positions and shows either the header view or the back-to-top view, never both.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * tabLayout的滑动监听器
 */
public final class TabScrollListener extends RecyclerView.OnScrollListener {
    public final AssistNewsTabLayout tabLayout;

    public TabScrollListener(AssistNewsTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int status) {
        MethodRecorder.i(12181);
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so this work runs once per gesture after motion
        // ends rather than on every frame.
        if (status == 0) {
            // 滑动停止时
            this.tabLayout.checkRvVisibleItems(recyclerView);

            this.tabLayout.recordAction("slide");
        }
        MethodRecorder.o(12181);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        MethodRecorder.i(12182);
        AssistNewsTabLayout layout = this.tabLayout;
        MethodRecorder.i(12129);
        // Visibility 0 is View.VISIBLE; the toggle is skipped unless the list is actually on
        // screen.
        if (recyclerView != null && recyclerView.getVisibility() == 0 && recyclerView.isShown() && recyclerView.getGlobalVisibleRect(new Rect())) {
            int[] positions = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                MethodRecorder.i(12131);
                positions[0] = linearLayoutManager.findFirstVisibleItemPosition();
                positions[1] = linearLayoutManager.findLastVisibleItemPosition();
                MethodRecorder.o(12131);
            } else {
                // Layout managers that are not linear leave both positions at 0, so the final
                // branch shows the header.
                positions = new int[2];
            }
            // A null layout manager exits without touching either view.
            if (layoutManager == null || positions.length < 2) {
                MethodRecorder.o(12129);
                MethodRecorder.o(12182);
                return;
            } else if (positions[0] != 0 && positions[1] > 4) {
                layout.headerView.setVisibility(View.GONE);
                layout.backToTopView.setVisibility(View.VISIBLE);
            } else {
                layout.headerView.setVisibility(View.VISIBLE);
                layout.backToTopView.setVisibility(View.GONE);
            }
        }
        MethodRecorder.o(12129);
        MethodRecorder.o(12182);
    }
}
