/*
 * Turns scroll-state changes of a sticker group's list into analytics. When a fling starts
 * settling, it posts a "swipe" event under the group name. When scrolling comes to rest, it
 * reports exposure of the holder's image list through StickerGroupAdapter.trackExposure. All
 * inputs are fixed at construction.
 */
package app.sticker.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.maml.expand.config.bean.GroupItem;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.event.EventTrackHelper;
import app.util4.Logger2;

public final class StickerGroupScrollListener extends RecyclerView.OnScrollListener {
    public final String groupName;
    public final RecyclerView.ViewHolder holder;
    public final GroupItem groupItem;
    public final int position;

    public StickerGroupScrollListener(int position, RecyclerView.ViewHolder holder, GroupItem groupItem, StickerGroupAdapter adapter, String groupName) {
        this.groupName = groupName;
        this.position = position;
        this.holder = holder;
        this.groupItem = groupItem;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        MethodRecorder.i(3868);
        Logger2.debug("StickerGroupAdapter", "onScrollStateChanged: newState = " + newState);
        String groupName = this.groupName;
        int groupPos = this.position;
        // SCROLL_STATE_DRAGGING matches no case, so a drag released without a fling goes straight
        // to idle: it reports exposure but posts no "swipe" event.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_SETTLING:
                Logger2.debug("StickerGroupAdapter", "onScrollStateChanged: SCROLL_STATE_SETTLING"
                        + " -- " + groupName + " -- " + groupPos);
                EventTrackHelper.postEventWithParam(groupName, "swipe");
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                Logger2.debug("StickerGroupAdapter", "onScrollStateChanged: SCROLL_STATE_IDLE"
                        + " -- " + groupName + " -- " + groupPos);
                // Exposure is recomputed only once motion has fully stopped. The holder must be a
                // GroupViewHolder, or this cast throws.
                StickerGroupAdapter.trackExposure(((GroupViewHolder) holder).getImageList(), groupItem, groupName);
                break;
        }
        MethodRecorder.o(3868);
    }
}
