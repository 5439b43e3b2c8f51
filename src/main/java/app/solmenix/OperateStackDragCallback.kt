/*
 * An ItemTouchHelper callback that allows only vertical dragging in the stack edit list and no
 * swiping. On each move, onMove checks both adapter positions, tells the adapter the item moved,
 * then rotates the matching range of the view model's items list, so the backing data follows the
 * on-screen order.
 */
package app.solmenix

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ListenerAdapter
import app.util4.Logger2
import app.widget.model.ItemListViewModel
import com.mi.globalminusscreen.picker.stackedit.adapter.RenvaDexAdapter
import com.mi.globalminusscreen.picker.stackedit.fragment.RenvaDexFragment
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Collections

/**
 * Drag-reorder callback for the stack edit list. host.target must be a RenvaDexFragment
 * whose viewModel is an ItemListViewModel, or the casts in onMove throw.
 */
class OperateStackDragCallback(private val host: ListenerAdapter) : ItemTouchHelper.Callback() {
    /**
     * Drag is allowed only UP and DOWN. The swipe flags are 0, so onSwiped is never triggered by a
     * gesture.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        MethodRecorder.i(8618)
        val dragFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val makeMovementFlags = makeMovementFlags(dragFlags, 0)
        MethodRecorder.o(8618)
        return makeMovementFlags
    }

    /**
     * With long-press drag disabled, a drag starts only when code calls startDrag on the
     * ItemTouchHelper.
     */
    override fun isLongPressDragEnabled(): Boolean {
        MethodRecorder.i(8621)
        MethodRecorder.o(8621)
        return false
    }

    /**
     * adapterPosition is NO_POSITION (-1) while a layout is pending, so the bounds check turns
     * such moves away and returns false.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        MethodRecorder.i(8619)
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        val adapter = recyclerView.adapter as RenvaDexAdapter
        if (toPosition < 0 || toPosition >= adapter.itemCount || fromPosition < 0 || fromPosition >= adapter.itemCount) {
            Logger2.warn("OperateStackDragCallback", "invalid position: $fromPosition $toPosition")
            MethodRecorder.o(8619)
            return false
        }
        adapter.notifyItemMoved(fromPosition, toPosition)

        MethodRecorder.i(8631)
        val solmeNixFragment = host.target as RenvaDexFragment

        val widgetListViewModel = solmeNixFragment.viewModel as ItemListViewModel
        MethodRecorder.i(8627)
        // Keep the backing list in the same order as the adapter
        if (!widgetListViewModel.items!!.isEmpty()) {
            if (fromPosition < toPosition) {
                // Moving down rotates the range left by one. With [A,B,C,D], moving from 1 to 3
                // rotates [B,C,D] to [C,D,B], giving [A,C,D,B]. Moving from 3 to 1 rotates [B,C,D]
                // right to [D,B,C], giving [A,D,B,C].
                Collections.rotate(widgetListViewModel.items!!.subList(fromPosition, toPosition + 1), -1)
            } else {
                Collections.rotate(widgetListViewModel.items!!.subList(toPosition, fromPosition + 1), 1)
            }
        }
        MethodRecorder.o(8627)
        MethodRecorder.o(8631)
        MethodRecorder.o(8619)
        // Returning true tells ItemTouchHelper that the move was applied, so the drag can continue
        // from the new position.
        return true
    }

    /**
     * Left empty because the swipe flags above are 0.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        MethodRecorder.i(8620)
        MethodRecorder.o(8620)
    }
}
