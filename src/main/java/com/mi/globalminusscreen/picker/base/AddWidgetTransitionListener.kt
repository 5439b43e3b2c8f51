/*
 * Runs the follow-up for the add-widget animation once the picker transition completes. It adds
 * the widget described by itemInfo with a toast, then does type-specific recording: e_2 calls for
 * app widgets and a stage-end record for MaMl items. After that it clears the drag layer's state,
 * detaches the drag view, schedules a DispatchRunnable and tracks an exit event.
 */
package com.mi.globalminusscreen.picker.base

import addwidget.addWidgetWithToast
import androidx.work.impl.model.e_2
import bundle.createBundle
import com.mi.selletec.ui.config.remote.DispatchRunnable
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.picker.util.WidgetLaunchInfo
import miuix.animation.listener.TransitionListener
import maml.monitor.MaMlProcessMonitor

/**
 * activity supplies the drag layer and exit tracking, while pickerActivity receives the add call.
 */
internal class AddWidgetTransitionListener(
    private val activity: PickerActivity<*>,
    private val pickerActivity: PickerActivity<*>,
    private val action: Int,
    private val itemInfo: ItemInfo
) : TransitionListener() {
    override fun onComplete(toTag: Any?) {
        MethodRecorder.i(13924)
        val widgetLaunchInfo = WidgetLaunchInfo(itemInfo)
        addWidgetWithToast(pickerActivity, action, widgetLaunchInfo)
        if (itemInfo is AppWidgetItemInfo) {
            val info = itemInfo
            e_2.q()
            // Only action 1 passes the provider's class name on to e_2.
            if (action == 1) {
                e_2.y(info.provider.className)
            }
        }
        if (itemInfo is MaMlItemInfo) {
            val bundle = createBundle("status", "success")
            // The stage key joins the two ids with an underscore, so productId 12 and gadgetId 3
            // give "12_3".
            MaMlProcessMonitor.recordStageEnd(
                "${itemInfo.productId}_${itemInfo.gadgetId}",
                "maml_holder_add",
                bundle
            )
        }
        // Reset the drag state and detach the drag view
        val layer = PickerActivity.getDragLayer(activity)
        layer.dragging = false
        layer.dropPending = false
        layer.dragInfo = null
        val dragView = layer.dragView
        // The parent check limits removal to a drag view that is still a child of this layer.
        if (dragView.parent == layer) {
            layer.removeView(dragView)
        }
        // The runnable runs 500 ms after the drag layer is cleared.
        PickerActivity.getDragLayer(activity).postDelayed(
            DispatchRunnable(this, 15), 500
        )
        activity.trackExitWidgetCenterEvent("add")
        MethodRecorder.o(13924)
    }
}
