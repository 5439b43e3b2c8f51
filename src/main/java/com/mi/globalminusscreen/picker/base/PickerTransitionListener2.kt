/*
 * Finishes the picker's add-widget animation: when the transition completes, it launches the
 * chosen widget, marks app widgets added from click source 1 as added, resets the drag layer's
 * state and detaches its preview, then schedules a delayed follow-up and tracks the exit.
 */
package com.mi.globalminusscreen.picker.base

import com.mi.globalminusscreen.homepage.cell.view.ActionRunnable
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import picker.launch.WidgetItemHolder
import launchutil.WidgetLaunchUtil
import miuix.animation.listener.TransitionListener
import app.widget.WidgetRecommendHelper

/**
 * Launching uses pickerActivity, while drag-layer cleanup and exit tracking use activity.
 */
class PickerTransitionListener2(val activity: PickerActivity<*>,
val pickerActivity: PickerActivity<*>, val clickSource: Int, val item: ItemInfo) :
    TransitionListener() {

    override fun onComplete(tag: Any) {
        MethodRecorder.i(10202)
        // launch widget
        val holder = WidgetItemHolder(item)
        WidgetLaunchUtil.launch(pickerActivity, clickSource, holder)
        if (item is AppWidgetItemInfo) {
            WidgetRecommendHelper.getSharedInstance()
            // Only click source 1 marks the widget as added, keyed by the provider's class name.
            if (clickSource == 1) {
                WidgetRecommendHelper.markWidgetAdded(item.provider.className)
            }
        }
        // 清除DragLayer中保存的view
        val layer = PickerActivity.getDragLayer(activity)!!
        layer.dragActive = false
        layer.animating = false
        layer.dragInfo = null
        val dragView = layer.dragPreview
        // The preview is removed only while this layer is its parent, so a detached preview is
        // left alone.
        if (dragView.parent == layer) {
            layer.removeView(dragView)
        }
        // Runs ActionRunnable with code 6 for this listener 500 ms later on the layer's thread.
        layer.postDelayed(ActionRunnable(this@PickerTransitionListener2, 6), 500)
        activity.trackExitWidgetCenterEvent("add")
        MethodRecorder.o(10202)
    }
}
