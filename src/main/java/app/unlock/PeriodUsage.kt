/*
 * Collects time periods together with a running usage total.
 */
package app.unlock

import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.math.max

data class PeriodUsage(
    val periods: MutableList<Pair<Long, Long>> = mutableListOf(),
    var usage: Long = 0
) {
    fun addPeriod(startTime: Long, endTime: Long) {
        MethodRecorder.i(2482)
        val period = Pair(startTime, endTime)
        periods.add(period)
        // A reversed period is still stored but adds nothing: (50, 20) adds 0, while (20, 50) adds
        // 30.
        usage += max(period.second - period.first, 0L)
        MethodRecorder.o(2482)
    }
}
