/*
 * Packs one of three deferred jobs into a single Runnable and picks the job by taskType when run
 * is called. Type 0 adds restored widgets to the repository and sorts the operation widgets with
 * SwitchComparator. It then puts the user's own cards back at their saved positions, refreshes the
 * widget list, and clears the relayout flags and the mixing state. Type 1 and every other value
 * pass the stored web fragment, timing reference and index reference on to handleUrl or
 * handleWebView. Both public constructors fill the same generic fields, and run casts them back by
 * taskType, so each field layout must match its branch.
 */
package com.mi.globalminusscreen.service.operation

import com.bumptech.glide.PrefHelpers
import androidx.camera.camera2.internal.f_2

import com.mi.globalminusscreen.ad.SwitchComparator
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.web.WebViewActivity
import com.mi.globalminusscreen.web.`WebViewActivity$InstantWebFragment$onWebViewCreated$1$2`
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.dalrero.instantweb.webview.EHWebView
import com.miui.ixnefen.block.core.MethodRecorder

import util.AppLog
import app.common2.AppScheduler
import app.widget.card.WidgetCard
import app.widget2.FillWidgetHelper
import app.stat.PickerStatHelper

import java.io.Serializable

import kotlin.jvm.internal.Ref

/**
 * The fields are untyped on purpose so one class can carry every job; each branch of run casts
 * them back to the types its constructor stored.
 */
class OperationMixTask private constructor(
    val taskType: Int,
    val target: Any?,
    val payload: Any?,
    val firstExtra: Serializable?,
    val secondExtra: Serializable?,
    val startTime: Long,
    val isTestUser: Boolean
) : Runnable {

    /**
     * Builds a type 0 task that stores manager in target, items in payload, userItems in
     * firstExtra and positionMap in secondExtra. ArrayList and HashMap both implement
     * Serializable, so they fit the extra fields.
     */
    constructor(
        manager: OperationManager,
        items: ArrayList<ItemInfo>,
        userItems: ArrayList<WidgetCard>,
        positionMap: HashMap<ItemInfo, Int>,
        startTime: Long,
        isTestUser: Boolean
    ) : this(0, manager, items, userItems, positionMap, startTime, isTestUser)

    /**
     * The caller chooses taskType. run reads target as a String for 1 and as an EHWebView for any
     * other value except 0. fragment, preloadLoadTime and bundleUrlIndex go to payload, firstExtra
     * and secondExtra.
     */
    constructor(
        target: Any?,
        fragment: WebViewActivity.InstantWebFragment,
        isTestUser: Boolean,
        startTime: Long,
        preloadLoadTime: Ref.LongRef,
        bundleUrlIndex: Ref.IntRef,
        taskType: Int
    ) : this(taskType, target, fragment, preloadLoadTime, bundleUrlIndex, startTime, isTestUser)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskType) {
            0 -> {
                val manager = target as OperationManager
                val items = payload as ArrayList<ItemInfo>
                val userItems = firstExtra as ArrayList<WidgetCard>
                val positionMap = secondExtra as HashMap<ItemInfo, Int>

                MethodRecorder.i(10097)
                // An empty list skips both adding and tracking, and only logs; the merge below
                // still runs either way.
                if (items.isNotEmpty()) {
                    val widgetRepository = manager.widgetRepository
                    MethodRecorder.i(13620)
                    if (!PrefHelpers.isNullOrEmpty(items)) {
                        for (item in items) {
                            widgetRepository.addWidget(item)
                        }
                    }
                    MethodRecorder.o(13620)
                    for (item in items) {
                        TrackReporter.trackIxbeNoItemShow(1, item, PickerStatHelper.getItemSession(item))
                    }
                    AppLog.info(
                        TAG,
                        "restoreWidget: add success." + items.size
                    )
                } else {
                    AppLog.debug(TAG, "restoreWidget: no need add.")
                }
                MethodRecorder.o(10097)

                val tmpList = manager.widgetRepository.getAllWidgets()
                var firstNativeWidgetPos = -1
                AppLog.debug(
                    TAG,
                    "[AFTER] mixData: all size: " + tmpList.size + ", user size: " + userItems.size
                )

                manager.dumpWidgets("------------before sort-------------")
                // Removing the user cards leaves only operation widgets, so the comparator orders
                // those alone and the user cards can be put back at fixed positions afterwards.
                tmpList.removeAll(userItems)
                AppLog.debug(TAG, "operation size = " + tmpList.size)

                val switchComparator = SwitchComparator(
                    manager,
                    1
                )
                tmpList.sortWith(switchComparator)
                AppLog.debug(TAG, "sorted operation size = " + tmpList.size)

                // 将用户数据按照指定位置插入到服务端数据中
                for (i in userItems.indices) {
                    val userItem = userItems[i]
                    val itemInfo = userItem.itemInfo
                    // A card without itemInfo or without a saved position is skipped; because it
                    // was removed above, it is left out of the list passed to refreshWidgets.
                    if (itemInfo == null) {
                        AppLog.error(TAG, "sort: item is null")
                        continue
                    }
                    val pos = positionMap[itemInfo]
                    if (pos == null) {
                        AppLog.error(TAG, "sort: position is null")
                        continue
                    }
                    AppLog.debug(
                        TAG,
                        "user widget item: " + itemInfo.title + ", pos: " + pos + ", tmp final size = " + tmpList.size
                    )

                    // If a saved position is past the end, the card goes right after the
                    // previously inserted user card, or at index 0 when none was inserted yet or
                    // that index is out of range. For example, with [A,B,C], u1 at 1 gives
                    // [A,u1,B,C] and sets the marker to 1. Then u2 at 10 goes to index 2, giving
                    // [A,u1,u2,B,C].
                    if (pos >= tmpList.size) {
                        if (firstNativeWidgetPos < 0 || firstNativeWidgetPos >= tmpList.size) {
                            tmpList.add(0, userItem)
                            firstNativeWidgetPos = 0
                        } else {
                            firstNativeWidgetPos++
                            tmpList.add(firstNativeWidgetPos, userItem)
                        }
                    } else {
                        tmpList.add(pos, userItem)
                        firstNativeWidgetPos = pos
                    }

                    MethodRecorder.i(2894)
                    // This loop only ever raises lastUserAddPosition, so it keeps the highest
                    // index any user card reached.
                    if (firstNativeWidgetPos > FillWidgetHelper.lastUserAddPosition) {
                        FillWidgetHelper.lastUserAddPosition = firstNativeWidgetPos
                    }
                    MethodRecorder.o(2894)
                }

                AppLog.debug(TAG, "sorted all size = " + tmpList.size)
                // The merged list of sorted operation widgets and reinserted user cards is what
                // gets shown.
                manager.widgetManager.refreshWidgets(tmpList)
                AppLog.debug(TAG, " after sort, size = " + tmpList.size)
                manager.dumpWidgets(
                    "------------after sort-------------"
                )

                MethodRecorder.i(10217)
                AppScheduler.executeOrRunOnCore(f_2(26))
                MethodRecorder.o(10217)

                // Filler widgets are added after the refresh, so the check sees the repository as
                // it stands once the merge is done.
                FillWidgetHelper.insertFillWidgetIfNeed(manager.widgetRepository)

                MethodRecorder.i(10086)
                // Both relayout flags are cleared only after the merge and refresh finish.
                PrefHelpers.putBoolean("operation_need_relayout", false)
                PrefHelpers.putBoolean("operation_need_relayout_for_version_update", false)
                AppLog.info(
                    TAG,
                    "mixDataAndRelayout end. cost = " + (System.currentTimeMillis() - startTime)
                )

                // The mixing state is cleared at the end of the branch, after the flags and the
                // cost log.
                manager.isMixingData = false
                MethodRecorder.o(10086)

                if (isTestUser) {
                    // 记录好当前的用户组
                    MethodRecorder.i(10085)
                    // If no group was stored, "unknown" is used. The same value is saved under the
                    // report key and set as the analytics user property.
                    val groupName =
                        PrefHelpers.getString(
                            "operation_config_group",
                            "unknown"
                        )
                    PrefHelpers.putString(
                        "operation_config_group_for_report",
                        groupName
                    )
                    MethodRecorder.i(11478)
                    AnalyticsTracker.getInstance().setUserProperty("user_test_type", groupName)
                    MethodRecorder.o(11478)
                    MethodRecorder.o(10085)
                }
            }
            1 -> {
                `WebViewActivity$InstantWebFragment$onWebViewCreated$1$2`.handleUrl(
                    target as String,
                    payload as WebViewActivity.InstantWebFragment,
                    isTestUser,
                    startTime,
                    firstExtra as Ref.LongRef,
                    secondExtra as Ref.IntRef
                )
            }
            else -> {
                `WebViewActivity$InstantWebFragment$onWebViewCreated$1$2`.handleWebView(
                    target as EHWebView,
                    payload as WebViewActivity.InstantWebFragment,
                    isTestUser,
                    startTime,
                    firstExtra as Ref.LongRef,
                    secondExtra as Ref.IntRef
                )
            }
        }
    }

    /**
     * This is the log tag for every message written by the type 0 branch.
     */
    private val TAG: String = "Operation-Manager2"
}
