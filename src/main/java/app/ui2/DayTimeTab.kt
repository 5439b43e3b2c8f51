/*
 * Provides the day period for the charts: the name "DAY", tab id 0, at most 6 axis labels, and one
 * "HH:mm" label for each hour of the chosen day. Each getter wraps its work in MethodRecorder.i
 * and MethodRecorder.o calls that use the same number.
 */
package app.ui2

import android.content.Context
import com.bumptech.glide.PrefHelpers
import com.miui.ixnefen.block.core.MethodRecorder
import app.ui2.CardManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DayTimeTab : CardManager() {

    override fun getPeriodName(): String {
        MethodRecorder.i(2731)
        return ("DAY").also {
            MethodRecorder.o(2731)
        }
    }

    override fun getTabId(): Int {
        MethodRecorder.i(2729)
        return 0.also {
            MethodRecorder.o(2729)
        }
    }

    override fun getMaxLabels(): Int {
        MethodRecorder.i(2730)
        return 6.also {
            MethodRecorder.o(2730)
        }
    }

    override fun getTimeLabels(periodType: Int, context: Context?): MutableList<String> {
        MethodRecorder.i(2736)
        val result = ArrayList<String>()
        // periodType moves the window in whole days of 86400000 ms from
        // PrefHelpers.startOfToday(), so -1 shifts it one day earlier; the end is exactly one day
        // after the start.
        val start = PrefHelpers.startOfToday() + periodType * 86400000L
        val end = PrefHelpers.startOfToday() + periodType * 86400000L + 86400000L
        // A one-day window stepped by 3600000 ms gives 24 labels, because `until` leaves out the
        // end.
        val durationNum = 60 * 60 * 1000L
        // one label per hour of the selected day
        for (startDur in start until end step durationNum) {
            val d = Date(startDur)
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            result.add(sdf.format(d))
        }
        return result.also {
            MethodRecorder.o(2736)
        }
    }
}
