package com.mi.globalminusscreen.service.newsfeed.newsflow;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Shows the refresh button or the back-to-top button depending on how far the list has
 * scrolled, and reports a "slide" each time scrolling settles.
 */
public final class AssistNewsTabScrollListener extends RecyclerView.OnScrollListener {
    public final AssistNewsTabLayout tabLayout;

    public AssistNewsTabScrollListener(AssistNewsTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        MethodRecorder.i(12066);
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so this runs once per settled scroll rather than on
        // every frame.
        if (newState == 0) {
            this.tabLayout.checkRvVisibleItems(recyclerView);
            this.tabLayout.trackButtonClick("slide");
        }
        MethodRecorder.o(12066);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        MethodRecorder.i(12067);
        MethodRecorder.i(12159);
        // Headers change only while the list is on screen.
        if (recyclerView.getVisibility() == View.VISIBLE && recyclerView.isShown()
                && recyclerView.getGlobalVisibleRect(new Rect())) {
            int[] visibleRange = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                MethodRecorder.i(12161);
                visibleRange[0] = linearLayoutManager.findFirstVisibleItemPosition();
                visibleRange[1] = linearLayoutManager.findLastVisibleItemPosition();
                MethodRecorder.o(12161);
            }
            // Without a LinearLayoutManager the range stays {0, 0}, so the refresh button is shown.
            if (layoutManager != null && visibleRange.length >= 2) {
                // Swap the refresh button for back-to-top once the list has scrolled past its first items
                if (visibleRange[0] != 0 && visibleRange[1] > 4) {
                    this.tabLayout.refreshButton.setVisibility(View.GONE);
                    this.tabLayout.backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    this.tabLayout.refreshButton.setVisibility(View.VISIBLE);
                    this.tabLayout.backToTopButton.setVisibility(View.GONE);
                }
            }
        }
        MethodRecorder.o(12159);
        MethodRecorder.o(12067);
    }
}
