package app.widget.drag;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import widget.WidgetContainer;

/**
 * Mutable state for one drag, shared by the source, target and listeners and updated by
 * DragController as the drag moves.
 */
public final class DragObject {
    public ItemInfo itemInfo;
    public MotionEvent motionEvent;
    public WidgetContainer dragInfo;
    public int[] location;
    public DragCallback callback;
    public DragSource source;
    public boolean dropped;
    public int[] shadowLocation;
    public int[] coordinates;
    public Bitmap preview;
    public DropTarget target;
    public View view;
    public boolean droppedToHome;
    public DragDropHandler dropHandler;
    /**
     * Set by endDragInternal; false when the drag had been handed to the home screen.
     */
    public boolean success;
    /** Asks the cell layout to put its order back when the drag ends; nothing in the tree sets it. */
    public boolean restoreOnEnd;
    /** Where the dragged view stood in the window when the drag started (DragController.startDrag); TrackReporter's move offset. */
    public int[] originLocation;

    public final View getView() {
        MethodRecorder.i(17958);
        View view = this.view;
        MethodRecorder.o(17958);
        return view;
    }

    public DragObject(ItemInfo itemInfo2) {
        this.itemInfo = itemInfo2;
    }

    public DragObject() {
    }

    /**
     * Falls back to the view's tag when no ItemInfo was given and caches it; returns null if
     * neither exists.
     */
    public final ItemInfo getItemInfo() {
        MethodRecorder.i(17960);
        if (this.itemInfo == null && this.view != null) {
            Object tag = this.view.getTag();
            if (tag instanceof ItemInfo) {
                this.itemInfo = (ItemInfo) tag;
            }
        }
        ItemInfo itemInfo2 = this.itemInfo;
        MethodRecorder.o(17960);
        return itemInfo2;
    }
}
