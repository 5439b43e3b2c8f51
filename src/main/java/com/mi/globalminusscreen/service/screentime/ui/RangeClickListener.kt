/*
 * Switches a detail page between day and week when a tab is clicked: mode 0 picks DayTimeTab and
 * any other mode picks WeekPeriod.INSTANCE. Each branch sets the view model's range and writes the
 * lowercase name, "day" or "week", into the shared top-level defaultPeriod. It then hands the tab
 * to the page's onTabClick.
 */
package com.mi.globalminusscreen.service.screentime.ui

import android.view.View
import androidx.camera.core.impl.utils.executor.defaultPeriod
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Locale
import app.ui2.DayTimeTab
import app.ui2.WeekPeriod

class RangeClickListener(val page: AbsDetailPage<*>, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val tab = DayTimeTab
                (page.viewModel as AbsDetailViewModel).range = tab
                tab.getPeriodName()
                MethodRecorder.i(2238)
                defaultPeriod = "DAY".lowercase(Locale.ROOT)
                MethodRecorder.o(2238)
                page.onTabClick(tab, view)
            }
            else -> {
                val tab = WeekPeriod.INSTANCE
                (page.viewModel as AbsDetailViewModel).range = tab
                tab.getPeriodName()
                MethodRecorder.i(2238)
                defaultPeriod = "WEEK".lowercase(Locale.ROOT)
                MethodRecorder.o(2238)
                page.onTabClick(tab, view)
            }
        }
    }
}
