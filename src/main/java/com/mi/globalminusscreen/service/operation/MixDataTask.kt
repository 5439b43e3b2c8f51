/*
 * Merges restored widgets with the user's own widgets, or else forwards an instant web page-load
 * event to InstantWebTracker, depending on the mode fixed at construction. The first constructor
 * always sets mode 0. The second takes its mode from the caller. The fields are typed Any? and
 * cast back in run according to the mode, so each instance only works for the mode its constructor
 * gave it. In mode 0, the widget list is reordered in place and pushed to the container. Relayout
 * flags are then cleared and the busy flag on the manager is reset.
 */
package com.mi.globalminusscreen.service.operation

import app.callbacks.KindComparator
import app.util4.Logger2
import app.dependency.TaskRunnable2
import app.util4.TaskExecutor
import app.widget.card.WidgetCard
import app.widget.fill.OperationFillWidgetHelper
import app.stat.PickerStatHelper
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.web.InstantWebTracker
import com.mi.globalminusscreen.web.WebViewActivity
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.dalrero.instantweb.webview.EHWebView
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref

/**
 * Mode 0 restores widgets and merges the user widgets back into the sorted operation widgets;
 * the other modes run an instant web page-load callback.
 */
class MixDataTask : Runnable {
    /**
     * Selects the branch in run. Only the second constructor can set a value other than 0, and it
     * must not be given 0, or the cast to OperationManager in run would throw.
     */
    private val mode: Int
    /**
     * These four fields hold different objects per mode: widget data in mode 0, and web tracking
     * arguments otherwise.
     */
    private val items: Any?
    private val manager: Any?
    private val userItems: Any?
    private val positions: Any?
    private val startTime: Long
    private val reportEnabled: Boolean

    /**
     * Builds a mode 0 task. The fourth argument maps each user widget's item to the index where it
     * should land in the final list, and the boolean turns on config-group reporting.
     */
    constructor(
        operationManager: OperationManager,
        list: ArrayList<ItemInfo>?,
        list2: ArrayList<WidgetCard>,
        hashMap: HashMap<ItemInfo, Int>?,
        j: Long,
        z: Boolean
    ) {
        mode = 0
        manager = operationManager
        items = list
        userItems = list2
        positions = hashMap
        startTime = j
        reportEnabled = z
    }

    override fun run() {
        when (mode) {
            0 -> {
                val operationManager = manager as OperationManager
                val restoreItems = items as ArrayList<ItemInfo>
                val userCards = userItems as ArrayList<WidgetCard>
                val userPositions = positions as HashMap<ItemInfo, Int>
                MethodRecorder.i(12831)
                // Restored items are added to the controller before its widget list is read, so
                // they take part in the sort below.
                if (!restoreItems.isEmpty()) {
                    val controller = operationManager.widgetController
                    MethodRecorder.i(10330)
                    if (!PrefHelpers.isNullOrEmpty(restoreItems)) {
                        for (info in restoreItems) {
                            controller.addWidget(info)
                        }
                    }
                    MethodRecorder.o(10330)
                    // Each restored item is reported together with its picker session.
                    for (info in restoreItems) {
                        TrackReporter.trackIxbeNoItemShow(1, info, PickerStatHelper.getItemSession(info))
                    }
                    Logger2.info("Operation-Manager2", "restoreWidget: add success." + restoreItems.size)
                } else {
                    Logger2.debug("Operation-Manager2", "restoreWidget: no need add.")
                }
                MethodRecorder.o(12831)
                // This list is modified in place and later handed to updateWidgets, so every
                // change below shows up in the container.
                val allWidgets = operationManager.widgetController.allWidgets
                Logger2.debug(
                    "Operation-Manager2",
                    "[AFTER] mixData: all size: " + allWidgets.size + ", user size: " + userCards.size
                )
                operationManager.logWidgets("------------before sort-------------")
                // Only operation widgets are left to be sorted; user cards are put back afterwards
                // at their saved indexes, so the sort never moves them.
                allWidgets.removeAll(userCards)
                Logger2.debug("Operation-Manager2", "operation size = " + allWidgets.size)
                allWidgets.sortWith(KindComparator(operationManager, 2))
                Logger2.debug("Operation-Manager2", "sorted operation size = " + allWidgets.size)
                // Holds the index of the most recently placed user card; -1 means none has been
                // placed yet.
                var lastPosition = -1
                // Cards are inserted in list order, and each insert shifts later entries, so the
                // saved indexes assume this same order.
                for (index in 0 until userCards.size) {
                    val card = userCards[index]
                    val itemInfo = card.itemInfo
                    if (itemInfo == null) {
                        Logger2.warn("Operation-Manager2", "sort: item is null")
                    } else {
                        val position = userPositions[itemInfo]
                        if (position == null) {
                            Logger2.warn("Operation-Manager2", "sort: position is null")
                        } else {
                            Logger2.debug(
                                "Operation-Manager2",
                                "user widget item: " + itemInfo.title + ", pos: " + position +
                                    ", tmp final size = " + allWidgets.size
                            )
                            // An index equal to the size counts as out of range, so such a card is
                            // not appended at the end. Example: with 3 operation widgets, card A
                            // at 1 goes to index 1 (size 4, lastPosition 1). Card B at 10 is out
                            // of range, so it goes to index 2, right after A. If the first card is
                            // out of range, it goes to index 0.
                            if (position >= allWidgets.size) {
                                // out of range: place right after the previous user widget, or at the top
                                if (lastPosition >= 0 && lastPosition < allWidgets.size) {
                                    lastPosition++
                                    allWidgets.add(lastPosition, card)
                                } else {
                                    allWidgets.add(0, card)
                                    lastPosition = 0
                                }
                            } else {
                                allWidgets.add(position, card)
                                lastPosition = position
                            }
                            MethodRecorder.i(5042)
                            // Only raises the shared value, so it keeps the highest index any user
                            // widget has reached.
                            if (lastPosition > OperationFillWidgetHelper.lastUserAddPosition) {
                                OperationFillWidgetHelper.lastUserAddPosition = lastPosition
                            }
                            MethodRecorder.o(5042)
                        }
                    }
                }
                Logger2.debug("Operation-Manager2", "sorted all size = " + allWidgets.size)
                // Called once, after all user cards are in place, so the container sees the
                // finished order.
                operationManager.widgetContainer.updateWidgets(allWidgets)
                Logger2.debug("Operation-Manager2", " after sort, size = " + allWidgets.size)
                operationManager.logWidgets("------------after sort-------------")
                MethodRecorder.i(12953)
                TaskExecutor.post(TaskRunnable2(22))
                MethodRecorder.o(12953)
                // Runs after the container update, so fill widgets are judged against the merged
                // list.
                OperationFillWidgetHelper.insertFillWidgetIfNeed(operationManager.widgetController)
                MethodRecorder.i(12820)
                // Clearing both flags after a finished mix stops the same relayout from being
                // requested again.
                PrefHelpers.putBoolean("operation_need_relayout", false)
                PrefHelpers.putBoolean("operation_need_relayout_for_version_update", false)
                Logger2.info(
                    "Operation-Manager2",
                    "mixDataAndRelayout end. cost = " + (System.currentTimeMillis() - startTime)
                )
                // Reached only if nothing above threw; an exception would leave the flag set.
                operationManager.isMixingData = false
                MethodRecorder.o(12820)
                // With reporting on, the config group read here also goes to AnalyticsTracker as the
                // user_test_type user property.
                if (reportEnabled) {
                    MethodRecorder.i(12819)
                    // Falls back to "unknown" when no group is stored. The value is saved under a
                    // separate key for reporting.
                    val configGroup = PrefHelpers.getString("operation_config_group", "unknown")
                    PrefHelpers.putString("operation_config_group_for_report", configGroup)
                    MethodRecorder.i(13346)
                    AnalyticsTracker.getInstance().setUserProperty("user_test_type", configGroup)
                    MethodRecorder.o(13346)
                    MethodRecorder.o(12819)
                }
                return
            }
            // Mode 1 receives manager as a String, while other nonzero modes receive an EHWebView;
            // the remaining arguments are the same in both branches.
            1 -> {
                val ref = userItems as Ref.LongRef
                InstantWebTracker.trackPageLoadedPreload(
                    manager as String,
                    items as WebViewActivity.InstantWebFragment,
                    reportEnabled,
                    startTime,
                    ref,
                    positions as Ref.IntRef?,
                )
                return
            }
            else -> {
                // Every mode other than 0 and 1 lands here.
                InstantWebTracker.runPageLoadedTrack(
                    manager as EHWebView,
                    items as WebViewActivity.InstantWebFragment,
                    reportEnabled,
                    startTime,
                    userItems as Ref.LongRef,
                    positions as Ref.IntRef?,
                )
                return
            }
        }
    }

    /**
     * Builds a web tracking task. The shared Ref objects are passed on to InstantWebTracker, not
     * copied, so changes made there are visible to the caller.
     */
    constructor(
        target: Any?,
        instantWebFragment: WebViewActivity.InstantWebFragment,
        reportEnabled: Boolean,
        webStartTime: Long,
        preTime: Ref.LongRef,
        position: Ref.IntRef,
        i: Int
    ) {
        mode = i
        manager = target
        items = instantWebFragment
        this.reportEnabled = reportEnabled
        startTime = webStartTime
        userItems = preTime
        positions = position
    }
}
