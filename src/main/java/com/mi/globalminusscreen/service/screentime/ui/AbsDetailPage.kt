/*
 * Hosts the screen-time detail screen as an activity with filter tabs and one fragment per range.
 * onCreate calls initView, which wires the tabs and then shows the fragment for viewModel.range.
 * The range's tab id goes into the fragment's bundle under "current_tab_id", the key the detail
 * fragment reads to pick its range.
 */
package com.mi.globalminusscreen.service.screentime.ui

import android.os.Bundle
import android.view.View
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.screentime.base.BaseFragmentActivity
import com.mi.globalminusscreen.service.track.TrackReportTask
import app.util4.TaskExecutor
import miuix.miuixbasewidget.widget.FilterSortView2
import app.ui2.DayTimeTab
import app.ui2.WeekPeriod
import app.ui2.CardManager

abstract class AbsDetailPage<VM : AbsDetailViewModel> : BaseFragmentActivity<VM>() {

    override fun getContentLayoutId(): Int? = R.layout.activity_detail_screentime2

    protected fun showTabFragments() {
        val bundle = Bundle()
        bundle.putInt("current_tab_id", viewModel.range.getTabId())

        // Each branch removes the other ranges' fragments before showing its own; any range other
        // than these two leaves the fragments unchanged.
        when (viewModel.range) {
            DayTimeTab -> {
                removeFragment("week_fragment_tag")
                removeFragment("month_fragment_tag")
                showFragment(bundle, "day_fragment_tag")
            }

            WeekPeriod.INSTANCE -> {
                removeFragment("day_fragment_tag")
                removeFragment("month_fragment_tag")
                showFragment(bundle, "week_fragment_tag")
            }
        }
    }

    protected fun setupFilterTabs() {
        findViewById<FilterSortView2>(R.id.filter_view)?.let { filterView ->

            //设置一个点击
            filterView.findViewById<FilterSortView2.TabView>(R.id.tab_a)?.setOnClickListener(RangeClickListener(this, 0))
            filterView.findViewById<FilterSortView2.TabView>(R.id.tab_c)?.setOnClickListener(RangeClickListener(this, 1))

            // 设置初始状态
            filterView.setFilteredTab(viewModel.range.getTabId())
        }
    }

    /**
     * The fragment shown afterwards follows viewModel.range, not the tab argument.
     */
    fun onTabClick(tab: CardManager, v: View?) {
        TaskExecutor.execute(TrackReportTask("tab", "content", 21))
        showTabFragments()
    }

    open fun initView() {
        setupFilterTabs()
        showTabFragments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    companion object {
        /**
         * 0 is the tab id the detail fragment maps to the day range.
         */
        @JvmField
        val defaultTab = 0
    }
}
