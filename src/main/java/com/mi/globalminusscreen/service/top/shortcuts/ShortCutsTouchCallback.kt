/*
 * Drives ItemTouchHelper drag handling for two lists, chosen by which constructor was used. Mode 0
 * backs the shortcuts settings list: dragging works only while the activity's selected adapter is
 * in edit mode, and moves are passed to the adapter through OnItemMoveListener. Mode 1 backs the
 * stack edit list: it allows vertical drags only and keeps the fragment's StackEditModel list in
 * step with each moved row. Swiping is never allowed, because the swipe flags are always 0. In
 * mode 0, the drag's start and end are reported to view holders that implement OnDragVHListener.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import action.DelayedAction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callback3.TaggedDispatcher
import com.mi.globalminusscreen.picker.stackedit.adapter.RenvaDexAdapter
import com.mi.globalminusscreen.picker.stackedit.fragment.RenvaDexFragment
import com.mi.globalminusscreen.ui.adapter.LaunchViewHolder
import com.mi.globalminusscreen.ui.adapter.NonDraggableViewHolder
import com.mi.globalminusscreen.ui.interfaces.OnDragVHListener
import com.mi.globalminusscreen.ui.interfaces.OnItemMoveListener
import com.miui.ixnefen.block.core.MethodRecorder
import model.StackEditModel
import util.AppLog
import java.util.Collections

class ShortCutsTouchCallback : ItemTouchHelper.Callback {
    // 0: shortcuts settings list, 1: stack edit list
    private val mode: Int
    /**
     * Holds either the ShortCutsSettingActivity or the TaggedDispatcher and is cast back according
     * to mode. onMove's parameter of the same name hides it, so onMove reaches it through
     * this.target.
     */
    private val target: Any

    constructor(activity: ShortCutsSettingActivity) {
        this.mode = 0
        this.target = activity
    }

    /**
     * construction for operate stack
     */
    constructor(dispatcher: TaggedDispatcher) {
        this.mode = 1
        this.target = dispatcher
    }

    /**
     * Swipe directions are always 0, so only the drag directions vary.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (mode) {
            0 -> {
                MethodRecorder.i(10063)
                val adapter = (target as ShortCutsSettingActivity).selectedAdapter
                var locked = false
                if (adapter != null) {
                    MethodRecorder.i(13992)
                    if (viewHolder is LaunchViewHolder) {
                        MethodRecorder.i(13993)
                        val editMode = adapter.editMode
                        MethodRecorder.o(13993)
                        // A LaunchViewHolder is locked outside edit mode, and a
                        // NonDraggableViewHolder is locked at all times. With no adapter, or with
                        // any other holder type, the item stays draggable.
                        locked = !editMode || viewHolder is NonDraggableViewHolder
                    }
                    MethodRecorder.o(13992)
                }
                val flags = if (locked) {
                    makeMovementFlags(0, 0)
                } else {
                    MethodRecorder.i(13950)
                    val layoutManager = recyclerView.layoutManager
                    // The values use ItemTouchHelper's bits UP=1, DOWN=2, LEFT=4 and RIGHT=8. So
                    // 15 allows all four directions for grid layouts, and 3 allows only up and
                    // down for linear ones.
                    val dragFlags =
                        if (layoutManager is GridLayoutManager || layoutManager is StaggeredGridLayoutManager) 15 else 3
                    val movementFlags = makeMovementFlags(dragFlags, 0)
                    MethodRecorder.o(13950)
                    movementFlags
                }
                MethodRecorder.o(10063)
                flags
            }
            else -> {
                MethodRecorder.i(6184)
                val flags = makeMovementFlags(3, 0)
                MethodRecorder.o(6184)
                flags
            }
        }
    }

    /**
     * Long-press dragging is on only while an adapter exists and is in edit mode; with a null
     * adapter it is off.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return when (mode) {
            0 -> {
                MethodRecorder.i(10064)
                val adapter = (target as ShortCutsSettingActivity).selectedAdapter
                val result = if (adapter == null) {
                    false
                } else {
                    MethodRecorder.i(13993)
                    val editMode = adapter.editMode
                    MethodRecorder.o(13993)
                    editMode
                }
                MethodRecorder.o(10064)
                result
            }
            else -> {
                // Long-press dragging is off in stack mode, so a drag there must be started
                // explicitly, for example through ItemTouchHelper.startDrag.
                MethodRecorder.i(6187)
                MethodRecorder.o(6187)
                false
            }
        }
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return when (mode) {
            0 -> {
                MethodRecorder.i(13956)
                MethodRecorder.o(13956)
                false
            }
            else -> super.isItemViewSwipeEnabled()
        }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return when (mode) {
            0 -> {
                MethodRecorder.i(13951)
                val fromType = viewHolder.itemViewType
                val toPosType = target.itemViewType
                when {
                    // A move is accepted between rows of the same view type, and between types 100
                    // and 101 in either direction. Any other pair returns false, so that row is
                    // not swapped.
                    fromType == toPosType || fromType == 100 && toPosType == 101 || fromType == 101 && toPosType == 100 -> {
                        // If the adapter does not implement OnItemMoveListener, true is still
                        // returned, but nothing is reordered.
                        if (recyclerView.adapter is OnItemMoveListener) {
                            (recyclerView.adapter as OnItemMoveListener).onItemMove(
                                viewHolder.adapterPosition,
                                target.adapterPosition
                            )
                        }
                        MethodRecorder.o(13951)
                        true
                    }
                    else -> {
                        MethodRecorder.o(13951)
                        false
                    }
                }
            }
            else -> {
                MethodRecorder.i(6185)
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                val adapter = recyclerView.adapter as RenvaDexAdapter
                // A holder with no adapter position reports -1, which fails this range check. In
                // that case a warning is logged and no move happens.
                val res = if (to in 0 until adapter.itemCount && from in 0 until adapter.itemCount) {
                    adapter.notifyItemMoved(from, to)
                    val dispatcher = this.target as TaggedDispatcher
                    MethodRecorder.i(6156)
                    val model = (dispatcher.host as RenvaDexFragment).model as StackEditModel
                    MethodRecorder.i(6152)
                    // The model move keeps the data in step with the moved view. An empty list
                    // is left untouched.
                    if (model.itemInfoList.isNotEmpty()) {
                        if (from < to) {
                            // Rotating the sublist moves one element and shifts the ones between
                            // it and the destination. For from=1 and to=3, subList(1, 4) holding
                            // [a, b, c] rotated by -1 becomes [b, c, a], so a lands at index 3.
                            // For from=3 and to=1, rotating by 1 gives [c, a, b], so c lands at
                            // index 1.
                            Collections.rotate(model.itemInfoList.subList(from, to + 1), -1)
                        } else {
                            Collections.rotate(model.itemInfoList.subList(to, from + 1), 1)
                        }
                    }
                    MethodRecorder.o(6152)
                    MethodRecorder.o(6156)
                    true
                } else {
                    AppLog.logWarn("OperateStackDragCallback", "invalid position: $from $to")
                    false
                }
                MethodRecorder.o(6185)
                res
            }
        }

    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        when (mode) {
            0 -> {
                MethodRecorder.i(13954)
                if (viewHolder is OnDragVHListener) {
                    // Posting puts the DelayedAction for this holder on the RecyclerView's message
                    // queue. It therefore runs after clearView returns, not during the base class
                    // reset below.
                    recyclerView?.post(DelayedAction(viewHolder, 0))
                }
                super.clearView(recyclerView, viewHolder)
                MethodRecorder.o(13954)
            }
            else -> {
                super.clearView(recyclerView, viewHolder)
            }
        }
    }

    /**
     * Swipes cannot happen, because every swipe flag is 0, so neither branch has any work.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        when (mode) {
            0 -> {
                MethodRecorder.i(13952)
                MethodRecorder.o(13952)
            }
            else -> {
                MethodRecorder.i(6186)
                MethodRecorder.o(6186)
            }
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (mode == 0) {
            MethodRecorder.i(13953)
            // Any action state other than 0, which is ACTION_STATE_IDLE, tells a listening holder
            // that its drag has begun. In mode 1 this method does nothing.
            if (actionState != 0 && viewHolder is OnDragVHListener) {
                (viewHolder as OnDragVHListener).onDragStart()
            }
            MethodRecorder.o(13953)
        }
    }
}
