/*
 * When a transition ends, adds the dragged item as a widget to the target picker at the given
 * position, then clears the source activity's drag state and drag view. It also queues a zero-page
 * widget refresh and records an "add" exit event.
 */
package com.mi.globalminusscreen.picker.base

import androidx.work.impl.model.f_2
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import miuix.animation.listener.TransitionListener
import picker.addWidgetWithToast
import widget.WidgetItemHolder

class IxsaZoEndListener(
    private val activity: PickerActivity<*>,
    private val targetActivity: PickerActivity<*>,
    private val position: Int,
    private val itemInfo: ItemInfo
) : TransitionListener() {
    override fun onComplete(id: Any?) {
        val widgetItemHolder = WidgetItemHolder(itemInfo)
        targetActivity.addWidgetWithToast(position, widgetItemHolder)
        if (itemInfo is AppWidgetItemInfo) {
            f_2.r()
            // The provider's class name is passed on only for position 1.
            if (position == 1) {
                f_2.u(itemInfo.provider.className)
            }
        }
        // 结束拖拽并移除拖拽中的视图
        activity.dragLayer.apply {
            isDragging = false
            isDropping = false
            dragItem = null
            // The drag view is removed only while this layer is still its parent.
            if (dragView.parent == this) {
                removeView(dragView)
            }
        }
        // Posting on the drag layer delays the refresh by 500 ms, so it runs after this callback
        // and the view removal above.
        activity.dragLayer.postDelayed({ targetActivity.mPickerViewModel.updateZeroPageWidgetOnAdd() }, 500)
        activity.trackExitWidgetCenterEvent("add")
    }
}
