/*
 * Finishes adding a widget when its animation transition completes. onComplete reports the add,
 * records statistics for app widgets and MaMl items, and resets the drag layer. It then schedules
 * DispatchRunnable kind 1 after 500 ms, which finishes activity without animation, and ends by
 * tracking the exit event.
 */
package com.mi.globalminusscreen.picker.base

import com.bumptech.glide.BaseRequestCallback
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.helper.AppHelper
import miuix.animation.listener.TransitionListener
import app.monitor.MamlProcessMonitor
import app.picker4.IxbeNoItem

class WidgetAddTransitionListener(
    activity: PickerActivity<*>,
    addTarget: PickerActivity<*>,
    widgetId: Int,
    gadget: ItemInfo
) : TransitionListener() {
    @JvmField
    val activity: PickerActivity<*> = activity
    @JvmField
    val itemInfo: ItemInfo = gadget
    @JvmField
    val widgetId: Int = widgetId
    @JvmField
    val hostActivity: PickerActivity<*> = addTarget

    override fun onComplete(toTag: Any?) {
        MethodRecorder.i(16280)
        val vaultItem = IxbeNoItem(itemInfo)
        BaseRequestCallback.e(hostActivity, widgetId, vaultItem)

        if (itemInfo is AppWidgetItemInfo) {
            AppHelper.getSharedHelper()
            MethodRecorder.i(3123)
            // Only a widgetId of 1 marks the card as clicked, and then the provider is asserted
            // non-null.
            if (widgetId == 1) {
                val className = itemInfo.provider!!.className
                AppHelper.setCardClicked(className)
            }
            MethodRecorder.o(3123)
        }

        if (itemInfo is MaMlItemInfo) {
            val tips = LogAndPrefShortcuts.bundleOf("status", "success")
            // The monitor key is productId and gadgetId joined by an underscore, for example "p1"
            // and 5 giving "p1_5".
            val itemId = itemInfo.productId + "_" + itemInfo.gadgetId
            MamlProcessMonitor.recordStageEnd(itemId, "maml_holder_add", tips)
        }

        // The drag layer is asserted non-null, so the listener must only complete while the
        // activity has one.
        val dragLayer = PickerActivity.getDragLayer(activity)!!
        // clear the drag state and detach the dragged view
        MethodRecorder.i(16812)
        dragLayer.dragActive = false
        dragLayer.animating = false
        dragLayer.dragInfo = null
        val dragView = dragLayer.dragPreview
        // The preview is removed only while it is still a direct child of the drag layer.
        if (dragView.parent === dragLayer) {
            dragLayer.removeView(dragView)
        }
        MethodRecorder.o(16812)
        // Finishing is delayed by 500 ms. DispatchRunnable kind 1 later reads this listener's
        // activity field.
        dragLayer.postDelayed(
            DispatchRunnable(
                this,
                1
            ), 500
        )
        activity.trackExitWidgetCenterEvent("add")
        MethodRecorder.o(16280)
    }
}
