/*
 * Runs one job chosen by an integer id. Each instance holds one payload and one id and keeps no
 * other state; run switches on the id, casts the payload to the type that branch needs and hands
 * it to that type's own code. Most branches are a single forwarding call. Two branches hold real
 * logic: SAVE_STACK_ITEM syncs a widget stack and its children with the repository, and
 * UPDATE_IF_CAN_SCROLL_WIDGET_STYLE_CHANGED refreshes the scroll flag of app widgets whose
 * provider class matches the payload.
 */
package com.mi.globalminusscreen.core.view

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.entity.WidgetInfoAIEntity
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.homepage.cell.view.CellAILayout
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.maml.MamlEditContext
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.base.RemainingLimitListener
import com.mi.globalminusscreen.picker.base.WidgetAddCompleteListener
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer
import com.mi.globalminusscreen.picker.repository.request.PickerServerConfigDataManager
import com.mi.globalminusscreen.service.screentime.base.BaseListFragment
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsAdapter
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardLinesView
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.OneTrackManager
import com.mi.globalminusscreen.ui.adapter.ShortcutsAdapterHolder
import com.mi.globalminusscreen.utils.aiassistant.AiAssistantRepositoryHolder
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.dalrero.instantweb.webview.EHWebViewImpl
import com.dalrero.instantweb.webview.FullScreenController
import com.miui.maml.RenderVsyncUpdater
import com.miui.maml.elements.WebViewScreenElement
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.onetrack.OnMainThreadException
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import com.zeus.gmc.sdk.mobileads.layout.pager.AutoSlideListener
import com.zeus.gmc.sdk.mobileads.layout.pager.AutoPlayController
import app.widget.AssistHolderController
import app.background.BackgroundTask
import app.animation2.ViewCenterInfo
import app.delegate.TypedDelegate
import app.search6.SearchCallback
import util.AppLog
import util.ContextHelper
import app.picker4.FilterWidgetReplaceData
import app.countlimit.CountLimitStrategy
import widget.card.WidgetLifecycle
import miuix.animation.Folme
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager

/**
 * Runs one of many small jobs chosen by taskId. The payload must be of the type its branch casts
 * to, or run throws ClassCastException; HANDLE_INSTANCE_ID ignores the payload. Any id not listed,
 * callback_ZEUS_AD_STRATEGY_CLICK included, falls to the last branch and needs an AutoPlayController payload.
 */
class TaskRunnable(val payload: Any, val taskId: Int) : Runnable {
    /**
     * run does not check which thread it is on; the caller that posts it decides that. Each cast
     * happens only when its branch is reached, so a mismatched payload fails when run executes,
     * not when the instance is built.
     */
    override fun run() {
        // Ids 0 to 28 each have their own branch. Id 29, and any value outside 0..29, reaches
        // else.
        when (taskId) {
            PARSE_WIDGET_META_DATA -> {
                val iteminfo = payload as AppWidgetItemInfo
                WidgetHostView.parseProviderMetaData(iteminfo)
            }
            HOT_TAP_LAUNCH_BG -> {
                // The layout is used only for its context, which is passed to refresh with the
                // flag true.
                ContextHelper.refresh((payload as CellAILayout).context, true)
            }
            NEED_CLEAR -> {
                val searchCallback = payload as SearchCallback
                MethodRecorder.i(1720)
                // A disabled callback is left untouched; only an enabled one is updated, with null
                // and false.
                if (searchCallback.enabled) {
                    searchCallback.update(null, false)
                }
                MethodRecorder.o(1720)
            }
            REPORT_ONE_TRACK_BG -> {
                MethodRecorder.i(4450)
                val info = payload as MamlEditContext
                // The edited item's name and value are reported under the fixed label
                // "select_color", whatever item the context describes.
                TrackReporter.trackEditClick("select_color", info.itemName, info.itemValue)
                MethodRecorder.o(4450)
            }
            SUBSCRIBE_NEW_EVENT_BG -> {
                MethodRecorder.i(4685)
                val backgroundTask = payload as BackgroundTask
                // The payload task runs synchronously on the current thread, inside this runnable.
                backgroundTask.run()
                MethodRecorder.o(4685)
            }
            FIRE_AD_INFO -> {
                // getInstance() is forced non-null on both calls, so a null instance throws
                // NullPointerException before any callback is added. Each run registers a new
                // RemainingLimitListener, so running this task three times adds three listeners.
                CountLimitStrategy.getInstance()!!.startCountLimit((payload as PickerActivity<*>).applicationContext)
                CountLimitStrategy.getInstance()!!
                        .addCallback(RemainingLimitListener())
            }
            FINISH_PICKER -> {
                (payload as WidgetAddCompleteListener).activity.finishWithoutAnimation()
            }
            SHOW_SINGLE_AD -> {
                PickerItemContainer.showSingleAd(payload as PickerItemContainer)
            }
            SHOW_SINGLE_NATIVE_AD_BUILTIN -> {
                MethodRecorder.i(2159)
                val data = payload as FilterWidgetReplaceData
                // The same data is posted twice, first with leading argument 2 and then with 1.
                // Both calls use 7 and true.
                TypedDelegate.postMessageWith(2, 7, data, true)
                TypedDelegate.postMessageWith(1, 7, data, true)
                MethodRecorder.o(2159)
            }
            PICKER_CONFIG_DATA_MANAGER_INIT -> {
                (payload as PickerServerConfigDataManager).init()
            }
            START_LOADING -> {
                (payload as BaseListFragment<*, *>).mLoadingView?.visibility = View.VISIBLE
                (payload as BaseListFragment<*, *>).recyclerView.visibility = View.GONE
            }
            CLEAR_MODEL -> {
                ShortCutsAdapter.removeData(payload as ShortCutsAdapter)
            }
            CLEAR_MODEL_ONLY -> {
                ShortCutsAdapter.removeItemData(payload as ShortCutsAdapter.ItemViewHolder)
            }
            SET_SHORTCUT_PINNED -> {
                ShortCutsCardLinesView.updateShortcutPinned(payload as ShortCutsCardLinesView)
            }
            HANDLE_INSTANCE_ID -> {
                // The payload is never read here. Only OnMainThreadException is caught, recorded
                // and logged; any other exception from loadInstanceId propagates out of run.
                try {
                    OneTrackManager.loadInstanceId()
                } catch (e: OnMainThreadException) {
                    AnalyticsTracker.recordException2(e)
                    AppLog.error("OneTrackManager", "handleInstanceId fail", e)
                }
            }
            SET_FIREBASE_USER_PROPERTY -> {
                val tracker = payload as AnalyticsTracker
                MethodRecorder.i(16588)
                // Both branches make the same closing call. The only difference between them is
                // the debug log, which is written only when analytics is non-null.
                if (tracker.analytics == null) {
                    MethodRecorder.o(16588)
                } else {
                    AppLog.debug("Track-GA-0", "Background Thread >>> setUserProperty")
                    MethodRecorder.o(16588)
                }
            }
            REPORT_LCP_TIME -> {
                MethodRecorder.i(8284)
                // The Bundle is passed as the event's parameters, under the event name
                // "lcp_webview_time".
                AnalyticsTracker.getInstance().logEvent((payload as Bundle), "lcp_webview_time")
                MethodRecorder.o(8284)
            }
            NOTIFY_DATA_CHANGE -> {
                (payload as ShortcutsAdapterHolder).notifyDataSetChanged()
            }
            SAVE_STACK_ITEM -> {
                MethodRecorder.i(3980)
                val stackItemInfo = payload as StackItemInfo
                // The application captured here is used only for the stack's own toDatabase call
                // at the end; the per-item calls read the holder again.
                val application: PAApplication = AiAssistantRepositoryHolder.application
                MethodRecorder.i(3975)
                val stackItemInfoList: List<ItemInfo> = stackItemInfo.itemInfos

                // Pruning runs only for a stack already saved (id above 0), because a new stack
                // has nothing stored to remove. The check is on id, but the lookup uses stackId.
                if (stackItemInfo.id > 0L) {
                    // 先做删除
                    val curStackAllWidgets: MutableList<WidgetInfoAIEntity?> =
                            AiAssistantRepositoryHolder.getRepository().getAllWidgetWithStackId(stackItemInfo.stackId)
                    // Rows are collected first and deleted after the scan, so the repository is
                    // not changed while the list it returned is being walked.
                    val deleteWidgets: MutableList<WidgetInfoEntity?> = ArrayList()

                    // 遍历当前堆叠所有组件
                    for (curWidget in curStackAllWidgets) {
                        // Null entries throw here. For an entry whose itemType is not 4: if stored
                        // ids are 3, 5 and 8 and the new list has ids 3 and 8, only 5 is marked
                        // for deletion. An entry with itemType 4 is deleted only when the new list
                        // holds exactly one item, whatever that item's id.
                        if (curWidget!!.itemType != 4) {
                            // 遍历当前堆叠新传过来 List 的组件
                            var hasDelete = true
                            // This is a linear scan, so the cost grows as stored entries times new
                            // entries.
                            for (newWidget in stackItemInfoList) {
                                if (newWidget.id == curWidget.id) {
                                    hasDelete = false
                                    break
                                }
                            }

                            // 如果当前堆叠的组件，不包含在新传来的 List 中，即为被删除
                            if (hasDelete) {
                                deleteWidgets.add(curWidget)
                            }
                        } else if (stackItemInfoList.size == 1) {
                            // 当前待卸载的为堆叠，且待卸载的堆叠中组件只有一个
                            deleteWidgets.add(curWidget)
                        }
                    }
                    // Deletion uses the list read before any inserts below, so items stored in
                    // this run are never deletion candidates.
                    for (deleteWidget in deleteWidgets) {
                        AiAssistantRepositoryHolder.getRepository().deleteById(deleteWidget!!.id)
                    }
                }

                // 更新当前堆叠下的组件
                for (i in stackItemInfoList.indices) {
                    val stackItemInfoBase = stackItemInfoList[i]
                    val databaseItemInfo = stackItemInfoBase.toDatabase(AiAssistantRepositoryHolder.application)
                    val widgetInfo = WidgetInfoAIEntity().switchToWidgetInfoEntity(databaseItemInfo)
                    // Each child's order is rewritten to its list index, so the order of the
                    // passed list becomes the stored order.
                    widgetInfo.orderInStack = i
                    // A positive id updates the existing row. Otherwise the row is stored and the
                    // returned id is written back to the ItemInfo, so a later save of the same
                    // list updates that row instead of inserting it again.
                    if (widgetInfo.id > 0) {
                        AiAssistantRepositoryHolder.getRepository().updateOne(widgetInfo)
                    } else {
                        stackItemInfoBase.id = AiAssistantRepositoryHolder.getRepository().storeOne(widgetInfo)
                    }
                }
                MethodRecorder.o(3975)
                // The stack's own record is saved only after all of its children have been pruned
                // and written.
                val items = stackItemInfo.toDatabase(application)
                val entity = WidgetInfoAIEntity().switchToWidgetInfoEntity(items)
                // When the stack is added at the first position or addSource is 997, an existing
                // row with the same widgetId is looked up. Reusing its id makes the code below
                // update that row; if no row is found, the entity keeps its own id.
                if (stackItemInfo.addAtFirstPosWhenAdd || stackItemInfo.addSource == 997) {
                    val widgetAddNew: WidgetInfoEntity? = AiAssistantRepositoryHolder.getRepository().getOneByAppWidgetId(stackItemInfo.widgetId)
                    if (widgetAddNew != null) {
                        entity.id = widgetAddNew.id
                    }
                }
                if (entity.id > 0) {
                    AiAssistantRepositoryHolder.getRepository().updateOne(entity)
                } else {
                    // The id returned by storeOne is not written back to stackItemInfo, unlike the
                    // per-item loop above.
                    AiAssistantRepositoryHolder.getRepository().storeOne(entity)
                }
                MethodRecorder.o(3980)
            }
            UPDATE_IF_CAN_SCROLL_WIDGET_STYLE_CHANGED -> {
                val assistController = AssistHolderController.getInstance()
                MethodRecorder.i(11755)
                // A null widget controller gives null widgets, which leads to the warning branch
                // at the end.
                val widgets = assistController.getWidgetController()?.allWidgets
                MethodRecorder.o(11755)
                if (widgets != null) {
                    AppLog.debug("WidgetUpdateUtil", "updateIfCanScrollWidgetStyleChanged: widgets size: " + widgets.size)
                    for (i in widgets.indices) {
                        // Every widget must be a WidgetLifecycle; any other type throws
                        // ClassCastException and stops the loop.
                        val widgetLifecycle = widgets[i] as WidgetLifecycle
                        val iteminfo = widgetLifecycle.itemInfo
                        if (iteminfo is AppWidgetItemInfo) {
                            // The payload is cast inside the loop, so an empty widget list, or one
                            // with no AppWidgetItemInfo, never casts it at all.
                            val className = (payload as Class<*>).name
                            // TextUtils.equals is true when both names are null or both are equal.
                            // A null provider throws at the !! before any comparison.
                            if (TextUtils.equals(className, iteminfo.provider!!.className)) {
                                // A failed receiver lookup is logged and turned into null.
                                // resetIsCanScroll still runs with that null, and the loop
                                // continues to the next widget.
                                val info: ActivityInfo? = try {
                                    PAApplication.instance.packageManager.getReceiverInfo(
                                            (iteminfo as AppWidgetItemInfo).provider!!,
                                            128)
                                } catch (e: Exception) {
                                    AppLog.error("WidgetUpdateUtil", "updateIfCanScrollWidgetStyleChanged: error", e)
                                    null
                                }
                                iteminfo.resetIsCanScroll(info)
                                // Only WidgetCardView instances are hooked; other lifecycles get
                                // just the item-level flag reset above.
                                if (widgetLifecycle is WidgetCardView) {
                                    AppLog.debug("WidgetUpdateUtil", "updateIfCanScrollWidgetStyleChanged: reset can scroll flag")
                                    widgetLifecycle.hookCanScrollWidget()
                                }
                            }
                        }
                    }
                } else {
                    AppLog.warn("WidgetUpdateUtil", "updateIfCanScrollWidgetStyleChanged: widgetController is null!")
                }
            }
            INIT_WEB -> {
                EHWebViewImpl.e(payload as EHWebViewImpl)
            }
            DISMISS -> {
                FullScreenController.c(payload as FullScreenController)
            }
            ON_CUSTOM_VIEW_HIDDEN -> {
                (payload as WebChromeClient.CustomViewCallback).onCustomViewHidden()
            }
            UPDATE_SCREEN_ELEMENT_VSYNC -> {
                RenderVsyncUpdater.a(payload as RenderVsyncUpdater)
            }
            REPORT_ELEMENT_EVENT -> {
                WebViewScreenElement.a(payload as WebViewScreenElement)
            }
            ON_LOAD_MEDIA_PREPARTION_COMPLETED -> {
                DefaultAnalyticsCollector.R(payload as DefaultAnalyticsCollector)
            }
            PRELOAD_NEXT_MEDIA -> {
                DefaultPreloadManager.h(payload as DefaultPreloadManager)
            }
            ADJUST_VELOCITY -> {
                val infoBean = payload as ViewCenterInfo
                // The view is animated to state "second" with scale 1 on both axes. The second
                // ease factor is threshold × 0.0002 + 0.4, computed as a Double and then narrowed
                // to Float: a threshold of 0 gives 0.4, 1000 gives 0.6, and 3000 gives 1.0.
                Folme.useAt(infoBean.view)
                        .state()
                        .setup("second")
                        .add(ViewProperty.SCALE_X, 1)
                        .add(ViewProperty.SCALE_Y, 1)
                        .setEase(EaseManager.getStyle(-2,
                                *floatArrayOf(
                                        0.7f,
                                        (infoBean.threshold * 0.0002 + 0.4).toFloat())))
                        .to("second")
            }
            SDK_VIDEO_VIEW_INTERACTION_EVENT -> {
                (payload as AutoSlideListener).resumeAnimation()
            }
            else -> {
                (payload as AutoPlayController).start()
            }
        }
    }

    /**
     * The ids are consecutive, from 0 to 29, and a caller passes one of them as taskId. Every id
     * except 29 has its own branch in run.
     */
    companion object {
        const val PARSE_WIDGET_META_DATA = 0
        const val HOT_TAP_LAUNCH_BG = 1
        const val NEED_CLEAR = 2
        const val REPORT_ONE_TRACK_BG = 3
        const val SUBSCRIBE_NEW_EVENT_BG = 4
        const val FIRE_AD_INFO = 5
        const val FINISH_PICKER = 6
        const val SHOW_SINGLE_AD = 7
        const val SHOW_SINGLE_NATIVE_AD_BUILTIN = 8
        const val PICKER_CONFIG_DATA_MANAGER_INIT = 9
        const val START_LOADING = 10
        const val CLEAR_MODEL = 11
        const val CLEAR_MODEL_ONLY = 12
        const val SET_SHORTCUT_PINNED = 13
        const val HANDLE_INSTANCE_ID = 14
        const val SET_FIREBASE_USER_PROPERTY = 15
        const val REPORT_LCP_TIME = 16
        const val NOTIFY_DATA_CHANGE = 17
        const val SAVE_STACK_ITEM = 18
        const val UPDATE_IF_CAN_SCROLL_WIDGET_STYLE_CHANGED = 19
        const val INIT_WEB = 20
        const val DISMISS = 21
        const val ON_CUSTOM_VIEW_HIDDEN = 22
        const val UPDATE_SCREEN_ELEMENT_VSYNC = 23
        const val REPORT_ELEMENT_EVENT = 24
        const val ON_LOAD_MEDIA_PREPARTION_COMPLETED = 25
        const val PRELOAD_NEXT_MEDIA = 26
        const val ADJUST_VELOCITY = 27
        const val SDK_VIDEO_VIEW_INTERACTION_EVENT = 28
        const val callback_ZEUS_AD_STRATEGY_CLICK = 29
    }
}
