/*
 * Switches a detail page between day and week ranges on click: the chosen range goes into the
 * page's view model, its lowercase name into LogShortcuts.f, and the range plus the clicked view
 * go to the page.
 */
package com.mi.globalminusscreen.service.screentime.ui

import android.view.View
import app.screentime.range.DayRange
import app.screentime.range.ScreenTimeRange
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Locale

class TimeRangeClickListener(val page: AbsDetailPage<*>, val rangeType: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        // Type 0 selects the daily range, any other type the weekly one.
        when (rangeType) {
            0 -> {
                // Throws ClassCastException unless the page's view model is an AbsDetailViewModel.
                val viewModel = page.getViewModel() as AbsDetailViewModel
                val dayRange = DayRange
                viewModel.range = dayRange
                dayRange.s()
                MethodRecorder.i(6383)
                // Locale.ROOT keeps this "day" under any device locale.
                val period = "DAY".lowercase(Locale.ROOT)
                app.kotlin.reflect.LogShortcuts.f = period
                MethodRecorder.o(6383)
                // The view model already holds the new range when the page is notified, and v must
                // be non-null.
                page.onRangeSelected(dayRange, v!!)
            }
            else -> {
                val viewModel = page.getViewModel() as AbsDetailViewModel
                val weekRange = ScreenTimeRange
                viewModel.range = weekRange
                weekRange.s()
                MethodRecorder.i(6383)
                val period = "WEEK".lowercase(Locale.ROOT)
                app.kotlin.reflect.LogShortcuts.f = period
                MethodRecorder.o(6383)
                page.onRangeSelected(weekRange, v!!)
            }
        }

    }
}
