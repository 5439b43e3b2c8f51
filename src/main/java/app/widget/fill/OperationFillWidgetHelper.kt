/*
 * Decides whether to add the fill widget to a widget container, and at which row.
 * insertFillWidgetIfNeed stops early when a preference marks the fill widget as deleted or when
 * lastUserAddPosition has been set. Otherwise it scans the container's cards for a 2x2 card not
 * followed by another 2x2 card and places the fill widget at column 2 on that card's row. The fill
 * widget is created once, lazily, through fillWidgetHolder.
 */
package app.widget.fill

import app.dependency.DependencyFactory
import app.util4.Logger2
import app.widget.card.WidgetCard
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import widget.WidgetContainer

object OperationFillWidgetHelper {

    private const val TAG = "OperationFillWidgetHelper"

    @JvmField
    var lastUserAddPosition = -1

    @JvmField
    val fillWidgetHolder: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyFactory(16))

    fun insertFillWidgetIfNeed(widgetController: WidgetContainer) {
        MethodRecorder.i(3945)
        Logger2.debug(TAG, "insertFillWidgetIfNeed")
        MethodRecorder.i(3948)
        val isFillWidgetDeleted = PrefHelpers.getBoolean("operation_fill_widget_been_deleted", false)
        Logger2.debug(TAG, "OperationFillWidgetHelper is deleted -- $isFillWidgetDeleted")
        MethodRecorder.o(3948)
        if (isFillWidgetDeleted) {
            Logger2.debug(TAG, "OperationFillWidgetHelper is deleted")
            MethodRecorder.o(3945)
            return
        }
        if (lastUserAddPosition != -1) {
            Logger2.debug(TAG, "lastUserAddPosition -- $lastUserAddPosition")
            MethodRecorder.o(3945)
            return
        }
        val widgets = widgetController.getAllWidgets() as List<WidgetCard>
        var i = 0
        var newCellY = 0
        var isExist = false
        var cellY = 0
        // Look for a 2x2 widget that is not followed by another 2x2 widget; the fill widget goes beside it.
        while (i < widgets.size) {
            val itemInfo: ItemInfo = widgets[i].itemInfo
            MethodRecorder.i(3946)
            val isDoubleCell = itemInfo.spanX == 2 && itemInfo.spanY == 2
            MethodRecorder.o(3946)
            if (isDoubleCell) {
                // When two 2x2 cards are adjacent, both are passed over together and only the
                // first one's spanY is added to cellY.
                i++
                if (i < widgets.size) {
                    val itemInfo1: ItemInfo = widgets[i].itemInfo
                    MethodRecorder.i(3946)
                    val isNextDoubleCell = itemInfo1.spanX == 2 && itemInfo1.spanY == 2
                    MethodRecorder.o(3946)
                    if (!isNextDoubleCell) {
                        // Later matches overwrite earlier ones, so the last qualifying 2x2 card
                        // decides the row.
                        newCellY = cellY
                        isExist = true
                        // The following card is consumed here: its height is added, and the outer
                        // i++ skips it. Example with spanY 2 (4x2), 2 (2x2), 3: the 2x2 starts at
                        // row 2, so newCellY = 2 and cellY ends at 7.
                        cellY += itemInfo1.spanY
                    }
                } else {
                    // A 2x2 card in the last position also qualifies.
                    newCellY = cellY
                    isExist = true
                }
            }
            cellY += itemInfo.spanY
            i++
        }
        Logger2.debug(TAG, "i -- $i, newCellY -- $newCellY, isExist -- $isExist, newCellY -- $cellY")
        if (isExist) {
            MethodRecorder.i(3944)
            MethodRecorder.i(3943)
            val fillWidget = fillWidgetHolder.value as AppWidgetItemInfo?
            MethodRecorder.o(3943)
            var insertItemInfo: ItemInfo? = null
            if (fillWidget != null) {
                // Puts the fill widget at column 2 on the row of the chosen 2x2 card.
                fillWidget.cellX = 2
                fillWidget.cellY = newCellY
                insertItemInfo = fillWidget
            }
            MethodRecorder.o(3944)
            if (insertItemInfo != null) {
                // Insertion goes through canStack with a null first argument; nothing is inserted
                // when the factory gave null.
                widgetController.canStack(null, insertItemInfo)
            }
        }
        MethodRecorder.o(3945)
    }
}
