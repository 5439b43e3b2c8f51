/*
 * Handles a click on one of a detail page's tabs. Index 0 selects ChartPanelSecondary with the
 * value "day", and any other index selects ChartPanelPrimary with "week". Each branch sets the
 * view model's tab, writes PrefHelpers.p between MethodRecorder.i and MethodRecorder.o calls using
 * the same id, then notifies the page.
 */
package com.mi.globalminusscreen.service.screentime.ui

import android.view.View
import app.chart.ChartPanelPrimary
import app.chart.ChartPanelSecondary
import com.bumptech.glide.PrefHelpers
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Locale

class TabClickListener(
    private val page: AbsDetailPage<*>,
    private val tabIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // tabIndex is fixed at construction, so a listener always takes the same branch, and every
        // index other than 0 falls to the week branch.
        when (tabIndex) {
            0 -> {
                val viewModel = page.getViewModel()
                val tab = ChartPanelSecondary
                // The view model already holds the new tab when onTabSelected runs below.
                viewModel.selectedTab = tab
                tab.getCardTitle()
                MethodRecorder.i(4262)
                // Stores the lowercase tab name "day" on PrefHelpers for later reads.
                PrefHelpers.p = "DAY".lowercase(Locale.ROOT)
                MethodRecorder.o(4262)
                // The clicked view is passed on with the chosen tab.
                page.onTabSelected(tab, v)
            }

            else -> {
                val viewModel = page.getViewModel()
                val tab = ChartPanelPrimary
                viewModel.selectedTab = tab
                tab.getCardTitle()
                MethodRecorder.i(4262)
                // Locale.ROOT keeps the result as "week" whatever the device locale.
                PrefHelpers.p = "WEEK".lowercase(Locale.ROOT)
                MethodRecorder.o(4262)
                page.onTabSelected(tab, v)
            }
        }
    }
}
