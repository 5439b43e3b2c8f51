/*
 * Drives drag reordering for two RecyclerView lists through one ItemTouchHelper callback, picking
 * its behaviour by mType, which the constructor fixes. In mode 0, long-press drag follows the
 * settings activity adapter's long edit mode, and items move only between compatible view types.
 * The adapter's OnItemMoveListener does that move, and the holder hears when a drag starts and
 * ends. In mode 1, long-press drag is off and items move vertically only. Each of those moves is
 * applied to the adapter's views and to the item list in the host fragment's data holder. Neither
 * mode ever swipes.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.mi.globalminusscreen.picker.stackedit.adapter.RenvaDexAdapter
import com.mi.globalminusscreen.picker.stackedit.fragment.RenvaDexFragment
import com.mi.globalminusscreen.ui.adapter.ShortCutOfAdapter
import com.mi.globalminusscreen.ui.adapter.ShortCutsEditAdapter
import com.mi.globalminusscreen.ui.interfaces.OnDragVHListener
import com.mi.globalminusscreen.ui.interfaces.OnItemMoveListener
import com.miui.ixnefen.block.core.MethodRecorder
import host.StackEditDragHost
import store.StackEditDataHolder
import com.mi.globalminusscreen.utils.LogUtils
import java.util.Collections

class ShortCutsDragCallback : ItemTouchHelper.Callback {
    /**
     * Selects the branch every override takes: 1 when built from a StackEditDragHost, 0 when built
     * from a ShortCutsSettingActivity.
     */
    @JvmField
    val mType: Int

    /**
     * Holds the constructor argument, cast back to StackEditDragHost or ShortCutsSettingActivity
     * by the branch that mType selects.
     */
    @JvmField
    val mActivity: Any

    constructor(host: StackEditDragHost) : super() {
        mType = 1
        mActivity = host
    }

    constructor(activity: ShortCutsSettingActivity) : super() {
        mType = 0
        mActivity = activity
    }

    /*
      当有item拖拽移动时被回调
     */
    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        when (mType) {
            0 -> {
                // Each MethodRecorder.i in this class is matched by an o with the same number on
                // every exit path, early returns included, so any new return must close the same
                // numbers.
                MethodRecorder.i(8722)
                val fromPosition = source.itemViewType
                val toPosition = target.itemViewType
                // A move is accepted only between holders of the same view type, or between types
                // 100 and 101 either way; for example 100 to 101 passes, while 100 to any other
                // type returns false.
                if (fromPosition == toPosition ||
                    fromPosition == 100
                    && toPosition == 101 ||
                    fromPosition == 101 &&
                    toPosition == 100
                ) {
                    // The adapter performs the reorder itself; if it is not an OnItemMoveListener
                    // nothing moves, yet true is still returned.
                    if (recyclerView.adapter is OnItemMoveListener) {
                        (recyclerView.adapter as OnItemMoveListener).onItemMove(source.adapterPosition, target.adapterPosition)
                    }
                    MethodRecorder.o(8722)
                    return true
                }
                MethodRecorder.o(8722)
                return false
            }
            else -> {
                MethodRecorder.i(3417)
                val fromPosition = source.adapterPosition
                val toPosition = target.adapterPosition
                val adapter = recyclerView.adapter as RenvaDexAdapter
                val moved: Boolean
                // Both positions must lie inside the adapter's item count; a detached holder
                // reports a negative position, so it ends here with a log line and false.
                if (toPosition >= 0 && toPosition < adapter.itemCount && fromPosition >= 0
                    && fromPosition < adapter.itemCount
                ) {
                    // The view is moved first, then the entry of the backing list is moved the
                    // same way; an empty list is left as is and the move still counts.
                    adapter.notifyItemMoved(fromPosition, toPosition)
                    val host = mActivity as StackEditDragHost
                    MethodRecorder.i(3420)
                    val dataHolder = (host.fragment as RenvaDexFragment).dataHolder as StackEditDataHolder
                    MethodRecorder.i(3448)
                    if (dataHolder.itemInfoList.isEmpty()) {
                        MethodRecorder.o(3448)
                    } else {
                        // Rotating the sublist between the two positions moves one entry and
                        // shifts the rest by one: in A B C D E, from 1 to 3 takes B C D, rotates
                        // it by -1 to C D B and gives A C D B E; from 3 to 1 rotates it by 1 to D
                        // B C and gives A D B C E.
                        if (fromPosition < toPosition) {
                            Collections.rotate(dataHolder.itemInfoList.subList(fromPosition, toPosition + 1), -1)
                        } else {
                            Collections.rotate(dataHolder.itemInfoList.subList(toPosition, fromPosition + 1), 1)
                        }
                        MethodRecorder.o(3448)
                    }
                    MethodRecorder.o(3420)
                    moved = true
                } else {
                    LogUtils.log("OperateStackDragCallback", "invalid position: $fromPosition $toPosition")
                    moved = false
                }
                MethodRecorder.o(3417)
                return moved
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        when (mType) {
            0 -> {
                MethodRecorder.i(8725)

                if (viewHolder is OnDragVHListener) {
                    // The runnable is posted, so it runs later on the UI thread, after
                    // super.clearView below has reset the dragged view.
                    recyclerView.post(com.miui.ixnefen.memory.tracer.scan.a_2(viewHolder as OnDragVHListener, 7))
                }

                super.clearView(recyclerView, viewHolder)
                MethodRecorder.o(8725)
            }
            else -> super.clearView(recyclerView, viewHolder)
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, source: RecyclerView.ViewHolder): Int {
        when (mType) {
            0 -> {
                MethodRecorder.i(12289)
                // When the adapter is non-null and isFixed comes out true, both flag sets are
                // zero, so the item can be neither dragged nor swiped; a null adapter skips the
                // check and gets the normal flags.
                val adapter = (mActivity as ShortCutsSettingActivity).adapter

                //不满足拖拽条件时直接返回
                if (adapter != null) {
                    MethodRecorder.i(8893)
                    val isFixed: Boolean
                    if (source !is ShortCutsEditAdapter) {
                        MethodRecorder.o(8893)
                        isFixed = false
                    } else {
                        MethodRecorder.i(8894)
                        val isLongEditMode = adapter.isLongEditMode
                        MethodRecorder.o(8894)
                        isFixed = !(isLongEditMode && source is ShortCutOfAdapter)
                        MethodRecorder.o(8893)
                    }
                    if (isFixed) {
                        val movementFlags = makeMovementFlags(0, 0)
                        MethodRecorder.o(12289)
                        return movementFlags
                    }
                }

                MethodRecorder.i(8721)

                val dragFlag: Int
                // Grid layouts can place a neighbour on any side, so dragging goes in four
                // directions; any other layout manager drags only up and down.
                val layoutManager = recyclerView.layoutManager

                /*
                  根据不同的布局管理器来判断
                 */dragFlag = if (layoutManager is GridLayoutManager
                    || layoutManager is StaggeredGridLayoutManager
                ) {
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
                } else {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }

                // Swipe flags are 0 in both modes, so no swipe ever begins.
                val movementFlags = makeMovementFlags(dragFlag, 0)
                MethodRecorder.o(8721)
                MethodRecorder.o(12289)
                return movementFlags
            }
            else -> {
                MethodRecorder.i(3416)
                val movementFlags = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                MethodRecorder.o(3416)
                return movementFlags
            }
        }
    }

    /**
     * Mode 0 starts a drag on long press only while the adapter is in long edit mode, and never
     * without an adapter; mode 1 always returns false, so drags there start only through an
     * explicit ItemTouchHelper.startDrag call.
     */
    override fun isLongPressDragEnabled(): Boolean {
        when (mType) {
            0 -> {
                MethodRecorder.i(12290)
                val adapter = (mActivity as ShortCutsSettingActivity).adapter
                if (adapter == null) {
                    MethodRecorder.o(12290)
                    return false
                }
                var isLongPressDragEnabled: Boolean
                MethodRecorder.i(8894)
                isLongPressDragEnabled = adapter.isLongEditMode
                MethodRecorder.o(8894)
                MethodRecorder.o(12290)
                return isLongPressDragEnabled
            }
            else -> {
                MethodRecorder.i(3419)
                MethodRecorder.o(3419)
                return false
            }
        }
    }

    /*
    侧滑回调
     */  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // Both branches stay empty because no movement flags include a swipe direction.
        when (mType) {
            0 -> {
                MethodRecorder.i(8723)
                //不做侧滑
                MethodRecorder.o(8723)
            }
            else -> {
                MethodRecorder.i(3418)
                MethodRecorder.o(3418)
            }
        }
    }

    /*
     是否支持侧滑
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        // Mode 1 defers to the base class, but with zero swipe flags no swipe occurs there either.
        when (mType) {
            0 -> {
                MethodRecorder.i(8727)
                MethodRecorder.o(8727)
                return false
            }
            else -> return super.isItemViewSwipeEnabled()
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        when (mType) {
            0 -> {
                MethodRecorder.i(8724)
                //非空闲状态时通知选中的item
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Any non-idle state, drag or swipe, reaches onDragStart, but only for holders
                    // implementing OnDragVHListener; mode 1 ignores selection changes.
                    if (viewHolder is OnDragVHListener) {
                        (viewHolder as OnDragVHListener?)!!.onDragStart()
                    }
                }
                MethodRecorder.o(8724)
            }
            else -> {
            }
        }
    }
}
