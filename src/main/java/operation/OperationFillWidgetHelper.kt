/*
 * Decides whether to place one fill widget beside a lone 2x2 widget and, if so, positions it and
 * hands it to the controller. Nothing is inserted once a preference records a deletion or while
 * lastUserAddPosition is not -1. Otherwise the code scans the widgets in order and sums their row
 * spans to find the row of the free slot.
 */
package operation

import app.providers.factory.ComponentSupplier
import util.AppLog
import widget.WidgetController
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import prefs.PreferenceHelper

/**
 * 是否需要插入fill的标准
* 已经删除过了，只会有一个标记为
* 插入在空余的位置
* 可以放入的位置
* 2*2
* */
object OperationFillWidgetHelper {

    private const val TAG = "OperationFillWidgetHelper"
    /**
     * Any value other than -1 makes insertFillWidgetIfNeed skip insertion.
     */
    @JvmField
    var lastUserAddPosition = -1


    /**
     * 新增运营OperationFillWidget
     * 1.已经删除过了，只会有一个标记为
     * 2.插入在空余的位置
     * 3.可以放入的位置 2*2
     * */
    fun insertFillWidgetIfNeed(widgetController: WidgetController) {
        MethodRecorder.i(1888)
        AppLog.logDebug(TAG, "insertFillWidgetIfNeed")
        MethodRecorder.i(1891)
        val beenDeleted = PreferenceHelper.getBoolean("operation_fill_widget_been_deleted", false)
        AppLog.logDebug(TAG, "OperationFillWidgetHelper is deleted -- $beenDeleted")
        MethodRecorder.o(1891)
        if (beenDeleted) {
            AppLog.logDebug(TAG, "OperationFillWidgetHelper is deleted")
        } else if (lastUserAddPosition != -1) {
            AppLog.logDebug(TAG, "lastUserAddPosition -- $lastUserAddPosition")
        } else {
            val allWidgets = widgetController.allWidgets
            var newCellY = 0
            var isExist = false
            var currentCellY = 0
            var i = 0
            // currentCellY tracks the row where each widget starts. A 2x2 followed by another 2x2
            // counts as a full pair: the second is skipped and only the first one's spanY is
            // added.
            while (i < allWidgets.size) {
                val cellInfo = allWidgets[i].itemInfo
                MethodRecorder.i(1889)
                val is2x2 = cellInfo.spanX == 2 && cellInfo.spanY == 2
                MethodRecorder.o(1889)
                if (is2x2) {
                    // a 2x2 widget without a 2x2 partner leaves the right half of its rows free
                    i++
                    if (i < allWidgets.size) {
                        val nextCellInfo = allWidgets[i].itemInfo
                        MethodRecorder.i(1889)
                        val nextIs2x2 = nextCellInfo.spanX == 2 && nextCellInfo.spanY == 2
                        MethodRecorder.o(1889)
                        if (!nextIs2x2) {
                            // Example: widgets 4x2, 2x2, 4x1 give newCellY 2; currentCellY gains 1
                            // for the skipped neighbour plus 2 for the 2x2, ending at 5. A later
                            // lone 2x2 would overwrite newCellY.
                            newCellY = currentCellY
                            isExist = true
                            currentCellY += nextCellInfo.spanY
                        }
                    } else {
                        // A 2x2 at the end of the list also leaves its half free.
                        newCellY = currentCellY
                        isExist = true
                    }
                }
                currentCellY += cellInfo.spanY
                i++
            }
            AppLog.logDebug(
                TAG,
                "i -- $i, newCellY -- $newCellY, isExist -- $isExist, newCellY -- $currentCellY"
            )
            if (isExist) {
                MethodRecorder.i(1887)
                MethodRecorder.i(1886)
                val fillWidget = lazyFillWidget.value
                MethodRecorder.o(1886)
                val operationWidget =
                    fillWidget?.apply {
                        // Column 2 is the half beside the lone 2x2 found above. If the supplier
                        // returned null, no widget is added.
                        cellX = 2
                        cellY = newCellY
                    }
                MethodRecorder.o(1887)
                operationWidget?.let {
                    widgetController.canStack(null, it)
                }
            }
        }
        MethodRecorder.o(1888)
    }

    /**
     * Created once on first read, under a lock; every later call reuses and moves the same
     * instance.
     */
    @JvmField
    val lazyFillWidget =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ComponentSupplier.getComponentAs(AppWidgetItemInfo::class.java) }

}
