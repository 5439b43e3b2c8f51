package drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.ui.interfaces.OnDragVHListener;
import com.mi.globalminusscreen.ui.interfaces.OnItemMoveListener;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Drag-to-reorder callback of the launch grids: a move is allowed within one view type or between
 * the launch (100) and cleanup gadget (101) types and goes to the adapter's OnItemMoveListener; the
 * dragged holder hears onDragStart when picked up and onDragEnd after it is dropped. No swipe.
 * Subclasses give the movement flags and when a long press starts a drag.
 */
public abstract class BaseDragCallback extends ItemTouchHelper.Callback {

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        MethodRecorder.i(8722);
        int fromType = source.getItemViewType();
        int toType = target.getItemViewType();
        if (fromType == toType || (fromType == 100 && toType == 101) || (fromType == 101 && toType == 100)) {
            if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
                ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            }
            MethodRecorder.o(8722);
            return true;
        }
        MethodRecorder.o(8722);
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        MethodRecorder.i(8723);
        MethodRecorder.o(8723);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        MethodRecorder.i(8724);
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onDragStart();
        }
        MethodRecorder.o(8724);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        MethodRecorder.i(8725);
        if (viewHolder instanceof OnDragVHListener) {
            // Posted, so the holder's callback runs after ItemTouchHelper's cleanup returns.
            OnDragVHListener listener = (OnDragVHListener) viewHolder;
            recyclerView.post(listener::onDragEnd);
        }
        super.clearView(recyclerView, viewHolder);
        MethodRecorder.o(8725);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        MethodRecorder.i(8727);
        MethodRecorder.o(8727);
        return false;
    }
}
