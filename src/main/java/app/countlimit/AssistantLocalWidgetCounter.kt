/*
 * Tallies widgets into counters inherited from BaseWidgetCounter, taking them either from the
 * widget cards held by the app config controller or from the stored rows in the widget repository.
 * Both paths sort entries by itemType. Type 1 goes through countAppWidget, type 2 adds to
 * mamlCount, and other types are ignored. countAppWidget adds to ipCount unless the status is 1
 * and AppWidgetManager reports the widget as not in an independent process, in which case nipCount
 * grows. Nothing here resets the counters, so loading twice counts every entry twice.
 */
package app.countlimit

import android.appwidget.AppWidgetManager
import android.content.Context
import app.util4.Logger2
import app.util4.WidgetCompat
import app.widget.card.WidgetCard
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.tracking.util.AbstractTrackingDecoder
import widget.DbRepositoryProvider

class AssistantLocalWidgetCounter(context: Context) :
    BaseWidgetCounter(context) {
    fun loadWidgetsFromProvider() {
        MethodRecorder.i(8245)
        MethodRecorder.i(8260)
        val controller = AbstractTrackingDecoder.sAppConfig
        // With no sAppConfig the list is empty, and the check below returns before any counting.
        val allWidgets = if (controller != null) {
            MethodRecorder.i(8169)
            val widgets = controller.controller.getAllWidgets()
            MethodRecorder.o(8169)
            widgets
        } else {
            emptyList<Any?>()
        }
        MethodRecorder.o(8260)
        // Each early return closes the 8245 marker opened at entry, so the i/o recorder calls stay
        // paired.
        if (PrefHelpers.isNullOrEmpty(allWidgets)) {
            MethodRecorder.o(8245)
            return
        }
        for (cardItemInfo in allWidgets!!) {
            // Every element is cast to WidgetCard, so any other type throws ClassCastException.
            // Cards without item info are skipped.
            val itemInfo = (cardItemInfo as WidgetCard).getItemInfo() ?: continue
            // A stack is counted through its children. For example, a stack holding two app
            // widgets adds two to the counters, and the stack itself adds nothing.
            if (itemInfo is StackItemInfo) {
                val itemInfos: Iterable<ItemInfo> = itemInfo.getItemInfos()
                for (itemInfo1 in itemInfos) {
                    countItem(itemInfo1)
                }
            } else {
                countItem(itemInfo)
            }
        }
        MethodRecorder.o(8245)
    }

    fun loadWidgetsDirectly() {
        MethodRecorder.i(8244)
        // The repository is force-unwrapped, so a null instance throws NullPointerException here.
        val widgetInfoList = DbRepositoryProvider.getInstance(context)!!.getAll()
        if (PrefHelpers.isNullOrEmpty(widgetInfoList)) {
            MethodRecorder.o(8244)
            return
        }
        for (entity in widgetInfoList) {
            // A null row gives a null itemType and falls through both branches without counting.
            val itemType = entity?.itemType
            if (itemType == 1) {
                val appWidgetId = entity!!.appWidgetId
                val packageName = entity.appPackageName
                // packageName is force-unwrapped, so a type 1 row without a package throws.
                countAppWidget(appWidgetId, entity.status, packageName!!)
                Logger2.info("CountLimit-AssistantLocalWidgetCounter", "wp_stat widget: $entity")
            } else if (itemType == 2) {
                Logger2.info("CountLimit-AssistantLocalWidgetCounter", "ws_stat maml: $entity")
                mamlCount++
            }
        }
        MethodRecorder.o(8244)
    }

    fun countAppWidget(appWidgetId: Int, status: Int, packageName: String) {
        MethodRecorder.i(8247)
        // Any status other than 1 counts the widget as ip and records its package without asking
        // AppWidgetManager.
        if (status != 1) {
            addPackage(packageName)
            ipCount++
            MethodRecorder.o(8247)
            return
        }
        // For status 1 the provider info is looked up by id. A missing info still counts as ip
        // but, unlike the other ip cases, records no package.
        val appWidgetInfo = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId)
        if (appWidgetInfo == null) {
            ipCount++
            MethodRecorder.o(8247)
            return
        }
        if (WidgetCompat.isIndependentProcess(context, appWidgetInfo)) {
            addPackage(packageName)
            ipCount++
        } else {
            nipCount++
        }
        MethodRecorder.o(8247)
    }

    fun countItem(itemInfo: ItemInfo) {
        MethodRecorder.i(8246)
        val itemType = itemInfo.itemType
        if (itemType == 1) {
            // 统计widget
            if (itemInfo !is AppWidgetItemInfo) {
                MethodRecorder.o(8246)
                return
            }
            val appWidgetId: Int = itemInfo.appWidgetId
            val packageName: String = itemInfo.appPackageName
            var status: Int = itemInfo.status
            countAppWidget(appWidgetId, status, packageName)
            Logger2.info("CountLimit-AssistantLocalWidgetCounter", "wp_stat widget: $itemInfo")
        } else if (itemType == 2) {
            // 统计 maml
            Logger2.info("CountLimit-AssistantLocalWidgetCounter", "wp_stat maml: $itemInfo")
            mamlCount++
        }
        MethodRecorder.o(8246)
    }
}
