/*
 * Computes how many small or large free-widget columns fit a given width, using cell widths read
 * from resources when the object is first initialised. Both counts are capped, at 4 small or 6
 * large columns.
 */
package app.ui.metrics

import android.util.DisplayMetrics
import android.util.TypedValue
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

object LayoutMetrics {

    @JvmField
    val displayMetrics: DisplayMetrics
    @JvmField
    val maxSmallColumns = 4
    @JvmField
    val maxLargeColumns = 6

    @JvmField
    val smallCellWidth: Int
    @JvmField
    val largeCellWidth: Int

    /**
     * The display metrics and both cell widths are read once, so later resource changes are not
     * picked up.
     */
    init {
        val context = PAApplication.instance
        this.displayMetrics = context.getResources().getDisplayMetrics()
        smallCellWidth = context.getResources().getDimensionPixelSize(R.dimen.free_widget_small_cell_width)
        largeCellWidth = context.getResources().getDimensionPixelSize(R.dimen.free_widget_large_cell_width)
    }

    @JvmStatic
    fun getSmallColumnCount(i: Int): Int {
        MethodRecorder.i(6455)
        MethodRecorder.i(6457)
        val onePx = TypedValue.applyDimension(1, 1.0f, displayMetrics).toInt()
        MethodRecorder.o(6457)
        // The count is (one converted unit + width) / cell width + 1, then capped. For example,
        // with a unit of 2, a width of 300 and a cell of 100, (2 + 300) / 100 + 1 = 4, while a
        // width of 500 gives 6, capped to 4.
        var intValue = (onePx + i) / smallCellWidth + 1
        val i2 = maxSmallColumns
        if (intValue > i2) {
            intValue = i2
        }
        MethodRecorder.o(6455)
        return intValue
    }

    @JvmStatic
    fun getLargeColumnCount(i: Int): Int {
        MethodRecorder.i(6456)
        MethodRecorder.i(6457)
        val onePx = TypedValue.applyDimension(1, 1.0f, displayMetrics).toInt()
        MethodRecorder.o(6457)
        // The same formula is used with the large cell width, and the result is capped at 6.
        var intValue = (onePx + i) / largeCellWidth + 1
        val i2 = maxLargeColumns
        if (intValue > i2) {
            intValue = i2
        }
        MethodRecorder.o(6456)
        return intValue
    }
}
