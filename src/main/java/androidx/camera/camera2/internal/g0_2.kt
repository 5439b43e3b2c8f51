/*
 * Two deferred tasks sit behind one Runnable, chosen by kind as set by the constructor used. One
 * task dispatches a lifecycle event to a LifecycleRegistry once per instance, using flag as a done
 * marker. The other applies server operations through an OperationManager. It either just remixes
 * and relays out the widgets, or turns each operation into widget info, adds it, moves it to the
 * requested place and saves the list. After adding any 2x2 widgets, it removes the fill widgets
 * and reports the widget state.
 */
package androidx.camera.camera2.internal

import androidx.lifecycle.Lifecycle
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.operation.OperationManager
import com.mi.globalminusscreen.service.operation.bean.Operation
import com.mi.globalminusscreen.service.operation.fill.OperationFillWidgetProvider
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.utils.LogUtils
import app.search.impl.WidgetInfo
import app.widget.card.WidgetCard
import report.WidgetReporter

/**
 * Runnable that runs one of several small tasks, chosen by [kind].
 */
class g0_2 : Runnable {
    /**
     * 1 dispatches a lifecycle event, and any other value applies operations.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the lifecycle event for kind 1 or the OperationManager for kind 2.
     */
    @JvmField
    val second: Any?

    @JvmField
    var flag: Boolean = false

    /**
     * Holds the LifecycleRegistry for kind 1 or the operation list for kind 2.
     */
    @JvmField
    val first: Any?

    constructor(registry: androidx.lifecycle.LifecycleRegistry, event: Lifecycle.Event) {
        this.kind = 1
        this.first = registry
        this.second = event
    }

    constructor(manager: OperationManager?, flag: Boolean, operations: ArrayList<*>?) {
        this.kind = 2
        this.second = manager
        this.flag = flag
        this.first = operations
    }

    override fun run() {
        val second = this.second
        val first = this.first
        when (this.kind) {
            1 -> {
                // flag is set after the first dispatch, so running the same instance again does
                // not deliver the event twice.
                if (!this.flag) {
                    (first as androidx.lifecycle.LifecycleRegistry).handleLifecycleEvent(second as Lifecycle.Event)
                    this.flag = true
                }
                return
            }
            else -> {
                MethodRecorder.i(13368)
                val refreshOnly = this.flag
                val manager = second as OperationManager
                // When flag is true, the operation list is ignored and only
                // mixDataAndRelayout(true) runs.
                if (refreshOnly) {
                    manager.mixDataAndRelayout(true)
                } else {
                    var twoByTwoCount = 0
                    for (operation in first as ArrayList<Operation>) {
                        // The widget list is fetched again for each operation, so the positions
                        // below are computed against the current list.
                        val allWidgets = manager.widgetController.getAllWidgets()
                        val info: ItemInfo? = OperationHelper.transOperationToItemInfo(operation, allWidgets as List<WidgetCard>)
                        if (info != null) {
                            if (info.spanX == 2 && info.spanY == 2) {
                                twoByTwoCount++
                            }
                            val widgetController = manager.widgetController
                            widgetController.addWidget(null, info)
                            // Server positions are offset by 2. For example, a position of 4 gives
                            // index 2, and anything below 2 is logged and clamped to 0.
                            var position = operation.position - 2
                            if (position < 0) {
                                LogUtils.error("Operation-Manager2", "error position from server: " + operation.position)
                                position = 0
                            }
                            // When the target index is at or past the last slot, the list is left
                            // unchanged and not saved.
                            if (position >= allWidgets.size - 1) {
                                LogUtils.debug("Operation-Manager2", operation.moduleName + " position just ok, no need to reorder")
                                continue
                            }
                            // Moves the last element of allWidgets to the computed index. With 6
                            // widgets and index 2, the sixth widget becomes the third, and the
                            // list is then saved.
                            allWidgets.add(position, allWidgets.removeAt(allWidgets.size - 1) as WidgetInfo)
                            LogUtils.debug(
                                "Operation-Manager2",
                                operation.moduleName + " position changed to be " + operation.position + ", reorder it."
                            )
                            widgetController.saveWidgets(allWidgets)
                        }
                    }
                    // Runs only if at least one added item was 2x2. All widgets from
                    // OperationFillWidgetProvider are then removed by provider name before the
                    // widget state is reported.
                    if (twoByTwoCount > 0) {
                        val widgetController2 = manager.widgetController
                        val name = OperationFillWidgetProvider::class.java.name
                        MethodRecorder.i(17212)
                        manager.widgetRepository.appWidgetDelegate!!.removeWidgetByProviderName(name)
                        MethodRecorder.o(17212)
                        val reporterState = WidgetReporter.state
                        WidgetReporter.report(manager.widgetController)
                    }
                }
                MethodRecorder.o(13368)
                return
            }
        }
    }
}
