/*
 * Runs one of two deferred jobs, chosen by the mode fixed at construction. In mode 0 it adds
 * restored items to the operation manager's widget controller and takes the user widgets out of
 * the full widget list. It then sorts the remaining operation widgets and puts each user widget
 * back at its saved position. Finally it hands the list to the widget container, clears the
 * relayout flags and can record the config group for reporting. Any other mode passes its stored
 * arguments to a page-load tracker, mode 1 with a url string and the rest with a web view. Both
 * constructors fill the same generic fields, so run casts them back, and each mode needs the
 * matching argument types.
 */
package com.mi.globalminusscreen.service.operation

import androidx.camera.camera2.internal.f_2
import app.widget.card.WidgetCard
import com.mi.globalminusscreen.ad.ComparatorAdapter
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.web.WebViewActivity
import com.mi.globalminusscreen.web.WebViewPageLoadTracker
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.dalrero.instantweb.webview.EHWebView
import com.miui.ixnefen.block.core.MethodRecorder
import common.AsyncRunner
import com.bumptech.glide.PrefHelpers
import app.util4.Logger2
import app.widget.fill.OperationFillWidgetHelper
import app.stat.PickerStatHelper
import app.util3.AppUtils
import java.io.Serializable
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.LongRef

/**
 * Mode 0 mixes user widgets with operation widgets and relayouts them;
 * mode 1 and any other mode report instant web page loading.
 */
class WidgetMixTask : Runnable {

    private val mode: Int
    // Mode 0: the operation manager; mode 1: the page url; other modes: the web view
    private val owner: Any
    // Mode 0: the widgets to restore; other modes: the instant web fragment
    private val target: Any
    // Mode 0: the user widgets; other modes: the long reference
    private val firstState: Serializable
    // Mode 0: the user widget positions; other modes: the int reference
    private val secondState: Serializable

    /**
     * Start time in milliseconds; mode 0 subtracts it from the current time to log the cost, other
     * modes pass it to the tracker.
     */
    private val startTime: Long

    /**
     * Mode 0: whether to copy the config group for reporting after the relayout; other modes:
     * passed unchanged to the tracker.
     */
    private val flag: Boolean

    constructor(
        manager: OperationManager,
        addedItems: ArrayList<ItemInfo>,
        userWidgets: ArrayList<WidgetCard>,
        positions: HashMap<ItemInfo, Int>,
        startTime: Long, reportGroup: Boolean
    ) {
        mode = 0
        this.owner = manager
        this.target = addedItems
        this.firstState = userWidgets
        this.secondState = positions
        this.startTime = startTime
        this.flag = reportGroup
    }

    /**
     * Builds a page-load tracking task; mode must not be 0, because mode 0 casts source to
     * OperationManager and target to a list, and these arguments would throw ClassCastException
     * there.
     */
    constructor(
        source: Any,
        fragment: WebViewActivity.InstantWebFragment,
        flag: Boolean,
        startTime: Long,
        longRef: LongRef,
        intRef: IntRef,
        mode: Int
    ) {
        this.mode = mode
        this.owner = source
        this.target = fragment
        this.flag = flag
        this.startTime = startTime
        this.firstState = longRef
        this.secondState = intRef
    }

    override fun run() {
        when (mode) {
            0 -> {
                val manager = owner as OperationManager
                @Suppress("UNCHECKED_CAST")
                val addedItems = target as ArrayList<ItemInfo>
                @Suppress("UNCHECKED_CAST")
                val userWidgets = firstState as ArrayList<WidgetCard>
                @Suppress("UNCHECKED_CAST")
                val positions = secondState as HashMap<ItemInfo, Int>
                MethodRecorder.i(12941)
                // Restored items go into the controller before its widget list is read below, so
                // that list already includes them; each added item is also reported as shown, with
                // its picker session.
                if (addedItems.isNotEmpty()) {
                    val controller = manager.widgetController
                    MethodRecorder.i(10051)
                    if (!PrefHelpers.isNullOrEmpty(addedItems)) {
                        for (info in addedItems) {
                            controller.addItem(info)
                        }
                    }
                    MethodRecorder.o(10051)
                    for (info in addedItems) {
                        TrackReporter.trackIxbeNoItemShow(1, info, PickerStatHelper.getItemSession(info))
                    }
                    Logger2.info(
                        "Operation-Manager2",
                        "restoreWidget: add success." + addedItems.size
                    )
                } else {
                    Logger2.debug(
                        "Operation-Manager2",
                        "restoreWidget: no need add."
                    )
                }
                MethodRecorder.o(12941)
                val finalList = manager.widgetController.allWidgets
                Logger2.debug(
                    "Operation-Manager2", "[AFTER] mixData: all size: ${finalList.size}, " +
                            "user size: ${userWidgets.size}"
                )
                manager.log("------------before sort-------------")
                // Removing the user widgets leaves only operation widgets, which are sorted on
                // their own before the user widgets are reinserted.
                finalList.removeAll(userWidgets)

                Logger2.debug(
                    "Operation-Manager2",
                    "operation size = ${finalList.size}"
                )

                finalList.sortWith(ComparatorAdapter(manager, 1))

                Logger2.debug(
                    "Operation-Manager2",
                    "sorted operation size = ${finalList.size}"
                )

                // Index of the user widget inserted last, or -1 before any; it places widgets
                // whose saved position lies past the current end.
                var lastPos = -1
                userWidgets.forEach { card ->
                    val item = card.itemInfo
                    // A card with no item info, or with no saved position below, is skipped and so
                    // is not put back into the list.
                    if (null == item) {
                        Logger2.errorLog("Operation-Manager2", "sort: item is null")
                        return@forEach
                    }
                    val pos = positions[item]
                    if (null == pos) {
                        Logger2.errorLog("Operation-Manager2", "sort: position is null")
                        return@forEach
                    }
                    Logger2.debug(
                        "Operation-Manager2",
                        "user widget item: ${item.title}, pos: $pos, tmp final size = ${finalList.size}"
                    )
                    // Example: operation widgets [A,B,C], U1 saved at 1 and U2 at 10. U1 goes to
                    // index 1, giving [A,U1,B,C] with lastPos 1. For U2, 10 is at least 4, so it
                    // goes to index 2, right after U1. With lastPos still -1 it would go to index
                    // 0.
                    if (pos >= finalList.size) {
                        if (lastPos >= 0 && lastPos < finalList.size) {
                            finalList.add(lastPos + 1, card)
                            lastPos += 1
                        } else {
                            finalList.add(0, card)
                            lastPos = 0
                        }
                    } else {
                        finalList.add(pos, card)
                        lastPos = pos
                    }

                    MethodRecorder.i(6360)
                    // The shared last user position is only ever raised here, never lowered.
                    if (lastPos > OperationFillWidgetHelper.lastUserAddPosition) {
                        OperationFillWidgetHelper.lastUserAddPosition = lastPos
                    }
                    MethodRecorder.o(6360)
                }

                Logger2.debug(
                    "Operation-Manager2",
                    "sorted all size = ${finalList.size}"
                )
                // The container receives the merged list only after every user widget with a saved
                // position has been placed.
                manager.widgetContainer.onWidgetListChanged(finalList)
                Logger2.debug(
                    "Operation-Manager2",
                    " after sort, size = ${finalList.size}"
                )
                manager.log("------------after sort-------------")
                MethodRecorder.i(12906)
                AsyncRunner.runOnWorker(f_2(26))
                MethodRecorder.o(12906)
                // Fill widgets are considered after the merged list has been handed to the
                // container.
                OperationFillWidgetHelper.insertFillWidgetIfNeed(manager.widgetController)
                MethodRecorder.i(12930)
                // Both stored relayout flags and the manager's needRelayout end up false once the
                // mix has run.
                AppUtils.putBoolean2(
                    "operation_need_relayout", false
                )

                AppUtils.putBoolean2(
                    "operation_need_relayout_for_version_update", false
                )

                Logger2.info(
                    "Operation-Manager2",
                    "mixDataAndRelayout end. cost = ${System.currentTimeMillis()
                            - startTime}"
                )
                manager.needRelayout = false
                MethodRecorder.o(12930)

                // When flag is set, the stored config group, or "unknown" if none is stored, is
                // copied to the report key and set as the user_test_type analytics property.
                if (flag) {
                    MethodRecorder.i(12929)
                    val group = AppUtils.getStringWithDefault(
                        "operation_config_group", "unknown"
                    )
                    AppUtils.putString3(
                        "operation_config_group_for_report", group
                    )

                    MethodRecorder.i(13422)
                    AnalyticsTracker.getInstance().setUserProperty(
                        "user_test_type",
                        group
                    )
                    MethodRecorder.o(13422)
                    MethodRecorder.o(12929)
                }
            }
            1 -> {
                // Casts fail with ClassCastException unless owner is a String and the two states
                // are the Ref objects from the second constructor.
                WebViewPageLoadTracker.trackPageLoadedForUrl(
                    owner as String,
                    target as WebViewActivity.InstantWebFragment,
                    flag,
                    startTime,
                    firstState as LongRef,
                    secondState as IntRef
                )
            }
            else -> {
                // Every mode other than 0 and 1 lands here and needs owner to be an EHWebView.
                WebViewPageLoadTracker.runPageLoadedTrack(
                    owner as EHWebView,
                    target as WebViewActivity.InstantWebFragment,
                    flag,
                    startTime,
                    firstState as LongRef,
                    secondState as IntRef
                )
            }
        }
    }
}
