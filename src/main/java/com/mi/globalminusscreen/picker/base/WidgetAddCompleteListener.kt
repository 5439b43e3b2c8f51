/*
 * Runs when a widget's add animation finishes: it hands the item to WidgetAdder, records events
 * that depend on whether it is an app widget or a MaML item, then clears the drag layer's state,
 * detaches the preview and schedules a delayed task on that layer.
 */
package com.mi.globalminusscreen.picker.base

import adding.WidgetAdder
import addresult.WidgetAddResult
import androidx.work.impl.model.e_2
import bundles.BundleUtils
import com.mi.selletec.ui.config.remote.ReplaceMamlTask
import com.mi.globalminusscreen.picker.feature.drag.IxsaZoLayer
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.animation.listener.TransitionListener
import stats.StageReporter

class WidgetAddCompleteListener(
	val pickerActivity: PickerActivity<*>, val activity: PickerActivity<*>, val needResetSafePosition: Int, val itemInfo: ItemInfo
) : TransitionListener() {
	override fun onComplete(target: Any?) {
		MethodRecorder.i(15516)
		val resultIntent = WidgetAddResult(itemInfo)
		WidgetAdder.add(activity, needResetSafePosition, resultIntent)
		if (itemInfo is AppWidgetItemInfo) {
			e_2.q()
			if (needResetSafePosition == 1) {
				e_2.y((itemInfo as AppWidgetItemInfo).provider.className)
			}
		}
		if (itemInfo is MaMlItemInfo) {
			val stateParams = BundleUtils.of("status", "success")
			// The stage key joins productId and gadgetId with an underscore, so product "p" and
			// gadget "g" give "p_g".
			StageReporter.report(
				(itemInfo as MaMlItemInfo).productId + "_" + (itemInfo as MaMlItemInfo).gadgetId,
				"maml_holder_add",
				stateParams
			)
		}
		// Reset the drag state and detach the dragged view
		val layer: IxsaZoLayer = PickerActivity.getDragLayer(pickerActivity)!!
		layer.dragActive = false
		layer.animating = false
		layer.dragInfo = null
		val dragView = layer.dragPreview
		// The preview is removed only while this layer is its parent, so a view that is already
		// detached is left alone.
		if (dragView.parent == layer) {
			layer.removeView(dragView)
		}
		// The task is posted through the drag layer to run 500 ms later, after the drag state
		// above has been cleared.
		PickerActivity.getDragLayer(pickerActivity)!!.postDelayed(ReplaceMamlTask(this, 15), 500L)
		pickerActivity.trackExitWidgetCenterEvent("add")
		MethodRecorder.o(15516)
	}
}
