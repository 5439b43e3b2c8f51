/*
 * Logs the group's adapter position and reports exposure of the group's images through
 * StickerGroupAdapter.trackExposure whenever the view tree finishes a layout pass. The position,
 * holder, group item and group name are captured once at construction.
 */
package app.sticker.ui;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.maml.expand.config.bean.GroupItem;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.RecorderUtils;

public final class StickerGroupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int position;
    public final RecyclerView.ViewHolder holder;
    public final String groupName;
    public final GroupItem groupItem;

    public StickerGroupLayoutListener(int position, RecyclerView.ViewHolder holder, GroupItem groupItem, StickerGroupAdapter adapter, String groupName) {
        this.position = position;
        this.holder = holder;
        this.groupItem = groupItem;
        this.groupName = groupName;
    }

    @Override
    public void onGlobalLayout() {
        // The recorder id 3867 opened with this builder is closed by MethodRecorder.o at the end
        // of the method.
        StringBuilder builder = RecorderUtils.newRecordedBuilder(3867, "onGlobalLayout: ");
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.s("StickerGroupAdapter", position, builder);
        // The holder must be a GroupViewHolder, or this cast throws ClassCastException. Nothing
        // here unregisters the listener, so exposure is reported on every layout pass while it
        // stays registered.
        StickerGroupAdapter.trackExposure(((GroupViewHolder) holder).getImageList(), groupItem, groupName);
        MethodRecorder.o(3867);
    }
}
