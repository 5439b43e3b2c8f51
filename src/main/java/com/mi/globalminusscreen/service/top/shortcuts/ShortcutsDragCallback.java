/*
 * Drag rules for the shortcut grid in ShortCutsSettingActivity, read from the activity's
 * selectedAdapter on every call so that toggling editing takes effect without recreating the
 * callback. Long-press dragging is on only while that adapter exists and is editing.
 * getMovementFlags blocks a LaunchViewHolder when not editing, and one that is also an
 * EmptyLaunchViewHolder at all times. Any other holder, or any holder while the adapter is null,
 * gets direction flags chosen by layout manager type. Swipe flags are zero in every case, so items
 * can be dragged but never swiped.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.miui.ixnefen.block.core.MethodRecorder;

import com.mi.globalminusscreen.ui.adapter.EmptyLaunchViewHolder;
import com.mi.globalminusscreen.ui.adapter.LaunchGridAdapter;
import com.mi.globalminusscreen.ui.adapter.LaunchViewHolder;

import drag.BaseDragCallback;

public final class ShortcutsDragCallback extends BaseDragCallback {
    public final ShortCutsSettingActivity activity;

    public ShortcutsDragCallback(ShortCutsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        MethodRecorder.i(14437);
        LaunchGridAdapter launchGridAdapter = this.activity.selectedAdapter;
        if (launchGridAdapter != null) {
            MethodRecorder.i(11045);
            boolean dragDisabled;
            // Holders that are not LaunchViewHolder are never disabled here and fall through to
            // the layout-based flags.
            if (!(viewHolder instanceof LaunchViewHolder)) {
                MethodRecorder.o(11045);
                dragDisabled = false;
            } else {
                MethodRecorder.i(11046);
                boolean isEditing = launchGridAdapter.editing;
                MethodRecorder.o(11046);
                dragDisabled = !isEditing || (viewHolder instanceof EmptyLaunchViewHolder);
                MethodRecorder.o(11045);
            }
            if (dragDisabled) {
                int makeMovementFlags = ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                MethodRecorder.o(14437);
                return makeMovementFlags;
            }
        }
        MethodRecorder.i(11056);
        RecyclerView.LayoutManager layoutManager;
        // Grid and staggered-grid layouts get drag mask 15, while any other layout manager gets 3.
        if ((layoutManager = recyclerView.getLayoutManager()) instanceof GridLayoutManager
                || (layoutManager instanceof StaggeredGridLayoutManager)) {
            MethodRecorder.o(11056);
            int makeMovementFlags = ItemTouchHelper.Callback.makeMovementFlags(15, 0);
            MethodRecorder.o(14437);
            return makeMovementFlags;
        }
        MethodRecorder.o(11056);
        int makeMovementFlags = ItemTouchHelper.Callback.makeMovementFlags(3, 0);
        MethodRecorder.o(14437);
        return makeMovementFlags;
    }

    @Override // BaseDragCallback
    public final boolean isLongPressDragEnabled() {
        MethodRecorder.i(14438);
        LaunchGridAdapter launchGridAdapter = this.activity.selectedAdapter;
        // The adapter is null until the handler's what 3 message builds it, so long-press drag
        // stays off until then.
        if (launchGridAdapter == null) {
            MethodRecorder.o(14438);
            return false;
        }
        MethodRecorder.i(11046);
        boolean isEditing = launchGridAdapter.editing;
        MethodRecorder.o(11046);
        MethodRecorder.o(14438);
        return isEditing;
    }
}
