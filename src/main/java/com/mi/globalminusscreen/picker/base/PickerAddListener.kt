/*
 * Once the picker's add animation ends, onComplete hands the item to WidgetUtils.addPendingWidget
 * on the target activity and then resets the drag layer of the source activity. All state is fixed
 * at construction: the two activities, the item, and category, which is stored as mMode. The
 * follow-up work depends on the item type. App widgets report their provider class when mMode is
 * 1, and MaML items end a process-monitor stage.
 */
package com.mi.globalminusscreen.picker.base

import com.mi.ai.search.business.imageSearch.searchresult.DispatchRunnable
import com.mi.globalminusscreen.picker.feature.drag.IxsaZoLayer
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.animation.listener.TransitionListener
import appsearch.SeparateAppSearchHelper
import widgetutil.WidgetUtils
import maml.monitor.MaMlProcessMonitor
import picker.helper.PendingWidgetInfo

/**
 * Adds the pending widget once the add animation completes.
 */
class PickerAddListener(
    activity: PickerActivity<*>,
    targetActivity: PickerActivity<*>,
    category: Int,
    itemInfo: ItemInfo
) : TransitionListener() {

    /**
     * Holds the constructor's category. Only the value 1 is tested here, and it gates the
     * provider-added report.
     */
    private var mMode = 0

    private var activity: PickerActivity<*>
    private var itemInfo: ItemInfo
    private var targetActivity: PickerActivity<*>

    override fun onComplete(value: Any?) {
        MethodRecorder.i(9581)
        val widgetInfo = PendingWidgetInfo(itemInfo)
        WidgetUtils.addPendingWidget(
            targetActivity,
            mMode,
            widgetInfo
        )
        if (itemInfo is AppWidgetItemInfo) {
            SeparateAppSearchHelper.getInstance()
            // Other modes add the widget but don't report its provider class name.
            if (mMode == 1) {
                val className = (itemInfo as AppWidgetItemInfo).provider.className
                SeparateAppSearchHelper.onWidgetProviderAdded(className)
            }
        }
        // The stage key joins productId and gadgetId with an underscore, e.g. "p1" and 7 give
        // "p1_7".
        if (itemInfo is MaMlItemInfo) {
            val dimen = androidx.viewpager2.adapter.a_2.c(
                "status",
                "success"
            )
            val itemInfo: MaMlItemInfo = itemInfo as MaMlItemInfo
            MaMlProcessMonitor.recordStageEnd(
                itemInfo.productId + "_" + itemInfo.gadgetId,
                "maml_holder_add",
                dimen
            )
        }
        // Works on the source activity's layer, not targetActivity's: it clears the external-drag
        // flag, the exchange flag and the drag target.
        val dragLayer: IxsaZoLayer = activity.getDragLayer()
        dragLayer.mExternalDrag = false
        dragLayer.mExchangeStatus = false
        dragLayer.mDragTarget = null
        val dragView = dragLayer.mDragView
        // The drag view is removed only while it is still a direct child of this layer.
        if (dragView.parent == dragLayer) {
            dragLayer.removeView(dragView)
        }
        // The DispatchRunnable, built with this listener and 15, is posted on the layer 500 ms
        // later.
        dragLayer.postDelayed(DispatchRunnable(this, 15), 500L)
        activity.trackExitWidgetCenterEvent("add")
        MethodRecorder.o(9581)
    }

    /**
     * Constructor arguments are copied into the fields; category becomes mMode.
     */
    init {
        this.activity = activity
        this.targetActivity = targetActivity
        mMode = category
        this.itemInfo = itemInfo
    }
}
