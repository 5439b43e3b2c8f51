/*
 * Shows a screen-time detail list for either a day or a week range, as a RecyclerView whose rows
 * are drawn by one adapter per item type. onViewCreated picks the range from the "current_tab_id"
 * argument, starts observing the view model's loading state and detail list, and triggers the
 * first load. Each time a detail list arrives, renderUI attaches this fragment's swipe and click
 * listeners to the chart items and then hands the list to the adapter. The range index the
 * listeners move is kept between a lower bound and 0. skipRefresh stops the resume that directly
 * follows view creation from loading a second time.
 */
package com.mi.globalminusscreen.service.screentime.ui

import app.screentime.AccessibilityUtils
import app.list.ChartItemAdapter
import app.list.DailyUsageAdapter
import app.list.ItemTextAdapter
import app.list.ScreenTimeTabAdapter
import app.list.TitleItemAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.cardgroup.CardGroupDecoration
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.screentime.base.BaseListFragment
import decoration.ItemSpacingDecoration
import football.data.DescriptionItem
import football.data.FootballDataProvider
import football.data.ScreenTimeChartItem
import football.data.TitleChartItem
import football.data.TitleItem
import football.data.Top4ProgressItem
import java.util.Locale
import listing.ListAdapter
import livedata.observe
import app.ui2.DayTimeTab
import app.ui2.WeekPeriod

open class AbsDetailFragment<VM : AbsDetailViewModel> : BaseListFragment<FootballDataProvider, VM>() {

    /**
     * Set at the end of onViewCreated and cleared by the next onResume, so only that first resume
     * skips its reload.
     */
    private var skipRefresh = false
    /**
     * Base lower bound for the range index; clampScrollY and isBeyondLimit both subtract
     * todayIndexInWeek from it.
     */
    private val scrollLimit = -21
    /**
     * Week swipes move the range by seven, day swipes by one; both keep it within
     * [scrollLimit - PrefHelpers.todayIndexInWeek(), 0].
     */
    private val itemClickListener = WeekSwipeListener(this)
    private val swipeListener = DaySwipeListener(this)
    /**
     * A tap on a week's day moves the range to that day.
     */
    private val scrollListener = FragmentItemClickListener(this)
    private val itemStateListener = TrackingItemClickListener()


    override fun getLayoutResId(): Int = R.layout.activity_list_screentime2

    override fun initData() {
        mAdapter.run {
            registerType(Top4ProgressItem::class.java, ScreenTimeTabAdapter())
            registerType(TitleItem::class.java, TitleItemAdapter())
            registerType(ScreenTimeChartItem::class.java, DailyUsageAdapter())
            registerType(DescriptionItem::class.java, ItemTextAdapter())
            registerType(TitleChartItem::class.java, ChartItemAdapter())
        }

    }

    override fun getVmTypeIndex(): Int = 0

    override fun createAdapter() = ListAdapter().apply {
        showDivider = false
    }

    override fun createLoadingView(parent: View): View = parent.findViewById(R.id.loadingView)

    override fun createRecyclerView(parent: View): RecyclerView = (parent.findViewById<RecyclerView>(R.id.list).apply {
        adapter = this@AbsDetailFragment.mAdapter
        (itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(CardGroupDecoration(context))
        addItemDecoration(ItemSpacingDecoration(context))
    })


    override fun getLoadingDelay() = 300L

    override fun onResume() {
        super.onResume()
        // Every later resume reloads, because the flag is reset right after this check.
        if (!skipRefresh) viewModel.loadData()
        skipRefresh = false
    }

    /**
     * True while the index is still above the lower bound; for example, with todayIndexInWeek 2
     * the bound is -23, so -22 gives true and -23 gives false.
     */
    fun isBeyondLimit(): Boolean {
        return viewModel.currentRangeIndex > scrollLimit - com.bumptech.glide.PrefHelpers.todayIndexInWeek()
    }


    /**
     * Keeps offset within [scrollLimit - PrefHelpers.todayIndexInWeek(), 0]. For example, if PrefHelpers.todayIndexInWeek() is 0, then min is
     * -21: -30 becomes -21, 5 becomes 0, and -3 stays -3.
     */
    fun clampScrollY(offset: Int): Int {
        val min = scrollLimit - com.bumptech.glide.PrefHelpers.todayIndexInWeek()
        if (offset < min) return min
        if (offset > 0) return 0
        return offset
    }

    /**
     * Both indexes are turned into timestamps, and each timestamp is reduced with startOfWeek; the
     * result is true only when both give the same value.
     */
    fun isSameDayAs(side: Int): Boolean {
        val t1 = com.bumptech.glide.PrefHelpers.startOfWeekFromToday(side)
        val t2 = com.bumptech.glide.PrefHelpers.startOfWeekFromToday(viewModel.currentRangeIndex)
        return com.bumptech.glide.PrefHelpers.startOfWeek(t1) == com.bumptech.glide.PrefHelpers.startOfWeek(t2)
    }

    /**
     * A null list is ignored and the adapter keeps its current items.
     */
    private fun renderUI(items: List<FootballDataProvider>?) {
        items?.let {
            it.forEach { item ->
                when (item) {
                    is ScreenTimeChartItem -> {
                        item.weekSwipeListener = itemClickListener
                        item.daySwipeListener = swipeListener
                        item.itemClickListener = scrollListener
                        item.itemClickListenerForDay = itemStateListener
                    }
                    is TitleChartItem -> {
                        item.run {
                            //根据时间分页来判断哪种滚动模式
                            swipeListener = if (viewModel.range == WeekPeriod.INSTANCE)
                                this@AbsDetailFragment.itemClickListener else
                                this@AbsDetailFragment.swipeListener
                            itemClickListener = itemStateListener
                        }
                    }
                }
            }
            mAdapter.setItems(it)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        // A missing bundle or key falls back to 0, which selects the day range.
        val currentTabId = bundle?.getInt("current_tab_id") ?: 0

        WeekPeriod.INSTANCE
        val range = when (currentTabId) {
            // Tab id 1 is the only value that selects the week range.
            1 -> WeekPeriod.INSTANCE
            else -> DayTimeTab
        }

        viewModel.range = range
        // 保存当前周期名称（小写）
        androidx.camera.core.impl.utils.executor.defaultPeriod = viewModel.range.getPeriodName().lowercase(Locale.ROOT)

        observe(viewModel.mutableState, ::renderLoading)
        // detail results go through renderUI, so new data is always passed through listener
        // attachment first.
        observe(viewModel.detail, ::renderUI)

        viewModel.loaded = false
        viewModel.loadData()

        AccessibilityUtils.accessibilityListener = viewModel
        // Set last, so the onResume that follows does not repeat the loadData call above.
        skipRefresh = true
    }


}
