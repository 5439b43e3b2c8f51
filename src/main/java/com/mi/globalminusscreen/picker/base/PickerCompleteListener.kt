/*
 * Runs when a picker drop transition completes: it reports the dropped item, does type-specific
 * recording or tracking, resets the activity's drag layer and closes the activity after a delay.
 * The listener holds two activities: hostActivity receives the event report, while activity owns
 * the drag layer, is finished and tracks the exit event.
 */
package com.mi.globalminusscreen.picker.base

import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import event.ItemInfoEvent
import helper.ItemEventHelper
import manager.MainThreadExecutor
import miuix.animation.listener.TransitionListener
import stats.StatsHelper

/**
 * @Description 组件拖拽结束事件监听
 */
class PickerCompleteListener(
    private val activity: PickerActivity<*>,
    private val hostActivity: PickerActivity<*>,
    private val source: Int,
    private val itemInfo: ItemInfo
) : TransitionListener() {

    override fun onComplete(obj: Any?) {
        MethodRecorder.i(15632)
        // Every item type is reported, before any type-specific handling.
        ItemEventHelper.report(hostActivity, source, ItemInfoEvent(itemInfo))
        if (itemInfo is AppWidgetItemInfo) {
            MainThreadExecutor.getInstance()
            // Only app widget items whose source equals 1 have their provider class name recorded.
            if (source == 1) {
                MainThreadExecutor.recordAddedWidget(itemInfo.provider.className)
            }
        }

        // This is a separate check, not an else-if. The tracking key joins productId and gadgetId
        // with an underscore, so product p with gadget 7 gives p_7.
        if (itemInfo is MaMlItemInfo) {
            val result = androidx.viewpager.widget.a_2.c("status", "success")
            StatsHelper.track(
                "${itemInfo.productId}_${itemInfo.gadgetId}",
                "maml_holder_add",
                result
            )
        }

        // Clears both drag flags and the drag item. The drag view is removed only while this layer
        // is still its direct parent, so a view that is already detached or reparented is left
        // alone.
        activity.dragLayer.let {
            it.isDragging = false
            it.isDropping = false
            it.dragItem = null
            val dragView = it.dragView
            if (dragView.parent === it) {
                it.removeView(dragView)
            }
        }
        // Finishing waits 500 ms, but the exit event below is tracked right away.
        activity.dragLayer.postDelayed(
            Runnable {
                activity.finish()
            }, 500
        )
        activity.trackExitWidgetCenterEvent("add")
        MethodRecorder.o(15632)
    }
}
