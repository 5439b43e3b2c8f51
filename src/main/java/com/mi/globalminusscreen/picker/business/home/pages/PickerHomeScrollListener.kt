/*
 * Turns scroll events of the picker home list into tracking reports and paging. When an item is
 * exposed, its view type from the fragment's adapter decides which reports are posted, and the
 * first item of page 1 also sends a launch-to-first-screen duration. On each scroll, once the last
 * fully visible row reaches a threshold near the end of the list, the next page is loaded through
 * the fragment. The listener reads and writes the fragment's paging state (initialPosition,
 * unusedPageFlag) directly, so the fragment's adapter must be set before any callback fires.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util4.Logger2
import app.util4.TaskExecutor
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.picker.views.recycler.scroll.AdapterMonitorScrollListener
import com.mi.globalminusscreen.service.track.DurationTrackTask
import com.mi.globalminusscreen.service.track.TrackReportTask
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import ui.pager.PageChangeRegistrar

class PickerHomeScrollListener(
    val homeFragment: PickerHomeFragment,
    adapter: PageChangeRegistrar
) : AdapterMonitorScrollListener() {
    override fun onItemExposed(position: Int) {
        MethodRecorder.i(16450)
        // 具体对应item卡片实现的曝光上报
        reportItemExposedService(position)
        MethodRecorder.o(16450)
    }

    /**
     * @param position item pos
     */
    private fun reportItemExposedService(position: Int) {
        MethodRecorder.i(16684)
        if (Logger2.isDebugEnabled()) {
            LogAndPrefShortcuts.p(position, "report item show, position is : ", "PickerHomeFragment")
        }
        // The view type selects the reports; type 25 matches two branches and sends both an
        // android_widget_show exposure and a third-party track.
        val templateItem = homeFragment.adapter!!.getItemViewType(position)
        // The type checks are separate ifs rather than else-ifs, so every check below still runs
        // for a type already handled here.
        if (templateItem == 6) {
            PickerHomeFragment.postParamAction(position)
        }

        if (templateItem == 40 ||
            templateItem == 41 ||
            templateItem == 42 ||
            templateItem == 43
        ) {
            PickerHomeFragment.postParamAction(position)
        }

        if (templateItem == 25) {
            PickerHomeFragment.postParamAction(position)

            MethodRecorder.i(16689)
            // A null template, or one without thirdPartyItems, skips the third-party track
            // silently. The slot sent is 1-based, so position 0 is reported as "1".
            val template: PickerStreamTemplate? = homeFragment.adapter!!.getTemplate(position)
            if (template != null) {
                val thirdPartyItems: PickerStreamTemplate.ThirdPartyTemplateInfo? =
                    template.thirdPartyItems
                if (thirdPartyItems != null) {
                    MethodRecorder.i(14100)
                    TaskExecutor.execute(
                        TrackReportTask(
                            java.lang.String.valueOf(position + 1),
                            thirdPartyItems.packageName,
                            3
                        )
                    )
                    MethodRecorder.o(14100)
                }
            }
            MethodRecorder.o(16689)
        }

        MethodRecorder.i(16685)
        val isExposeByAdapter =
            templateItem != 22 && templateItem != 50
        MethodRecorder.o(16685)
        // 类型22、50仅在非广告时曝光
        if (isExposeByAdapter || !homeFragment.isAds(position)) {
            homeFragment.exposeTemplate(position, templateItem)
        }

        // 首屏打点, 第一页第0个才打
        if (homeFragment.unusedPageFlag == 1 && position == 0) {
            MethodRecorder.i(14086)
            if (!PrivacyConsent.needsPrivacyFlow()) {
                val currentTimeMillis = System.currentTimeMillis()
                val startTime = TrackReporter.sLastLaunchTime
                // Example: a launch at 1000 ms and an exposure at 3500 ms give a duration of 2500,
                // sent as "2500". A gap of 0 or less, or of 60000 ms or more, is sent as "error".
                // A stored start of -2 takes the fixed marker whatever the gap is. The raw
                // duration goes to the task alongside the label in every case.
                val duration = currentTimeMillis - startTime
                val durationValue = if (startTime == -2L) {
                    "vstp"
                } else if (duration > 0L && duration < 60000L) {
                    java.lang.String.valueOf(duration)
                } else {
                    "error"
                }
                TaskExecutor.execute(DurationTrackTask(duration, durationValue))
            }
            MethodRecorder.o(14086)
        }
        MethodRecorder.o(16684)
    }

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        MethodRecorder.i(16451)
        Logger2.debug("PickerHomeFragment", "onScrolled::")
        val layoutManager = rv.layoutManager as LinearLayoutManager?
        if (layoutManager == null) {
            Logger2.debug("PickerHomeFragment", "onScrolled: RETURN: layoutManager null")
            MethodRecorder.o(16451)
            return
        }

        // Only fully visible rows count, so a partly shown last row never triggers loading.
        val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

        val sb = StringBuilder()
        sb.append("---->onScrolled:")
            .append(lastVisiblePosition).append("; visible: ")
            .append(homeFragment.mFetchRightVisiblePos).append("; isLastPage: ")
        Logger2.appendAndLog(
            sb,
            "PickerHomeFragment",
            homeFragment.isLastPage
        )
        if (homeFragment.isLoadMoreEnabled() && !homeFragment.isLastPage) {
            val itemCount = homeFragment.adapter!!.itemCount
            // Example: 20 items give a request position of 17. 5 items give 2, which is raised to
            // the floor of 6.
            var requestPosition = itemCount - 3
            if (requestPosition < 6) {
                requestPosition = 6
            }
            val sb1 = StringBuilder()
            sb1.append("onScrolled:")
                .append(lastVisiblePosition).append("; visible: ")
                .append(homeFragment.mFetchRightVisiblePos).append("; request: ")
                .append(requestPosition).append("; last:")
            LogAndPrefShortcuts.s("PickerHomeFragment", homeFragment.initialPosition, sb1)
            // With mFetchRightVisiblePos of 2 and 20 items, loading fires only when the last fully
            // visible row is exactly 15. Storing requestPosition in initialPosition stops later
            // scroll events at the same threshold from requesting the same page again.
            if (lastVisiblePosition == requestPosition - homeFragment.mFetchRightVisiblePos &&
                homeFragment.initialPosition != requestPosition
            ) {
                homeFragment.initialPosition = requestPosition
                // The prefix ++ increments unusedPageFlag first, so loadData receives the next
                // page number (1 becomes 2).
                homeFragment.loadData(++homeFragment.unusedPageFlag)
            }
        }
        MethodRecorder.o(16451)
    }

    init {
        // The registrar passed to the constructor becomes the base class's scrollInfoListener, and
        // scrollInfo gets a fresh IntRef.
        scrollInfoListener = adapter
        scrollInfo = kotlin.jvm.internal.Ref.IntRef()
    }
}
