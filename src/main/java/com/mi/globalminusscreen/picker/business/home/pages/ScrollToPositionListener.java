/*
 * Centres one list item in the fragment's RecyclerView after layout. Each layout pass looks up the
 * item view at the stored position. Once that view exists, the list scrolls by the gap between the
 * two vertical centres and the listener unregisters; until then it stays registered.
 */
package com.mi.globalminusscreen.picker.business.home.pages;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Scrolls the list so that the item at the given position is centred, removing itself
 * once the item view is available.
 */
public final class ScrollToPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PickerHomeFragment fragment;

    public final int position;

    public ScrollToPositionListener(PickerHomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onGlobalLayout() {
        MethodRecorder.i(16678);
        PickerHomeFragment fragment2 = fragment;
        LinearLayoutManager lm = (LinearLayoutManager) fragment2.recyclerView.getLayoutManager();
        // Returning here keeps the listener registered, so the next layout pass tries again.
        if (lm == null) {
            MethodRecorder.o(16678);
            return;
        }
        View itemView = lm.findViewByPosition(position);
        if (itemView != null) {
            int[] itemLoc = new int[2];
            itemView.getLocationInWindow(itemLoc);
            int[] rvLoc = new int[2];
            fragment2.recyclerView.getLocationInWindow(rvLoc);
            // Example: item top 900 and height 200 give centre 1000, list top 100 and height 1000
            // give centre 600, so deltaY is 400 and the list scrolls 400 pixels down.
            int itemCenterY = itemLoc[1] + (itemView.getHeight() / 2);
            int rvCenterY = rvLoc[1] + (fragment2.recyclerView.getHeight() / 2);
            int deltaY = itemCenterY - rvCenterY;
            fragment2.recyclerView.smoothScrollBy(0, deltaY);
            fragment2.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        MethodRecorder.o(16678);
    }
}
