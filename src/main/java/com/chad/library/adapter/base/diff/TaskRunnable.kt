/*
 * Packs one of several deferred jobs into a single Runnable. The constructors store an integer
 * task type, four untyped arguments and an int, and run dispatches on that type. Type 3 collects
 * picker templates matching a search key and hands them to a loader on TaskExecutor. Type 4 builds
 * a widget-add analytics Bundle, 5 shows an app install dialog, and 7 pushes the search pages
 * above the search bar. Type 8 and the default branch advance a shared news-feed index and refresh
 * the widget whose id matches. Fields never change, so each instance does one job, and callers
 * must pair the type with arguments of the types its branch casts to.
 */
package com.chad.library.adapter.base.diff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.RelativeLayout
import newsfeed.request.WidgetHolder
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.cache.PickerTemplateLoader
import com.mi.globalminusscreen.picker.repository.cache.TemplateBuilder
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider2x2
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider4x2
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.TrackActivityNames
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.download.InstallWidgetProvider
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.picker4.PreviewUtils
import io.sentry.internal.debugmeta.InstallWarningDialogCallback
import app.newsfeed.DraneNiaRefreshTask2x2
import app.newsfeed.WidgetRefreshTask
import app.ads.Strings
import app.util4.DeviceUtils2
import app.util4.TaskExecutor

/**
 * Runnable shared by several deferred tasks; [taskType] selects which task [run] performs.
 */
class TaskRunnable private constructor(
    val taskType: Int,
    val target: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val value: Int
) : Runnable {

    /**
     * Fixes the task type at 7 and types all four layout arguments, so this overload cannot be
     * paired with the wrong branch.
     */
    constructor(
        target: SearchContainerView,
        first: RelativeLayout.LayoutParams,
        second: RelativeLayout.LayoutParams,
        third: RelativeLayout.LayoutParams,
        value: Int
    ) : this(7, target, first, second, third, value)

    /**
     * Takes value second and taskType last. The only difference from the overload below is where
     * value sits.
     */
    constructor(
        target: Any?,
        value: Int,
        first: Any?,
        second: Any?,
        third: Any?,
        taskType: Int
    ) : this(taskType, target, first, second, third, value)

    /**
     * Takes value fourth. Because the other arguments are Any?, putting the Int in the wrong slot
     * can still compile, so the argument order must match the intended overload.
     */
    constructor(
        target: Any?,
        first: Any?,
        second: Any?,
        value: Int,
        third: Any?,
        taskType: Int
    ) : this(taskType, target, first, second, third, value)

    /**
     * Each branch casts the untyped fields to the types its task expects, so a task type paired
     * with the wrong arguments fails here with a ClassCastException. Any task type outside 3 to 8
     * but 6 falls through to the 4x2 news feed branch (0, 1 and 6 were the served BRVAH differ's
     * and media3 license helper's own lambdas, and 2 AssistContentView's scroll-to-card step,
     * which nothing here builds).
     */
    override fun run() {
        // Every branch reads the same fields in its own way; for example, value is a location
        // status in 4, a dialog argument in 5, a blur padding in 7, and a widget id in 8 and the
        // default.
        when (taskType) {
            3 -> {
                // Type 3: target is the manager, first is the impl code and second is the search
                // key; both strings may be null.
                val manager = target as PickerDataManager
                MethodRecorder.i(17070)
                val directedData = ArrayList<PickerStreamTemplate>()
                val searchKey = second as String?
                val isEmpty = TextUtils.isEmpty(searchKey)
                val implCode = first as String?
                if (isEmpty) {
                    // With an empty or null key no templates are gathered, but the code still
                    // reaches the loader below with empty lists.
                    MethodRecorder.o(17070)
                } else {
                    // The channel check result and the shared directedData list go into the
                    // TemplateBuilder applied to each searchNamesByImplCode entry, so whatever it
                    // adds ends up in directedData.
                    val matched = PickerDataManager.isIxbeNoChannel(implCode)
                    manager.searchNamesByImplCode.forEach(TemplateBuilder(manager, searchKey, matched, directedData))
                    MethodRecorder.o(17070)
                }
                // Flattens the implUniqueCode of every general item across all templates, in
                // order, keeping duplicates; for example, templates with 2 and 1 items give 3
                // codes.
                val gadIds = ArrayList<String>()
                for (template in directedData) {
                    for (item in template.generalItems) {
                        gadIds.add(item.implUniqueCode)
                    }
                }
                // The loader runs on TaskExecutor, not on this thread, and receives the same
                // directedData list that was just filled.
                TaskExecutor.execute(
                    PickerTemplateLoader(
                        manager,
                        implCode,
                        gadIds,
                        value,
                        searchKey,
                        directedData,
                        third as WidgetHolder?
                    )
                )
            }
            4 -> {
                // Type 4: first is the entrance, second is the source page, third is the tab, and
                // value is the location status.
                val item = target as ItemInfo
                val entrance = first as String?
                val sourcePage = second as String?
                val tab = third as String?
                val params = Bundle()
                // Written here as the numeric id; the three promotion branches below overwrite it.
                params.putString("widget_id", item.widgetId.toString())
                // Runs before alias, expId and the other item fields are read below.
                TrackReporter.fillItemInfoFromCache(item)
                if (!TextUtils.isEmpty(item.alias)) {
                    params.putString("widget_alias", item.alias)
                }
                // exp_id is always present and falls back to "none" when empty.
                if (!TextUtils.isEmpty(item.expId)) {
                    params.putString("exp_id", item.expId)
                } else {
                    params.putString("exp_id", "none")
                }
                params.putInt("widget_position", TrackReporter.getWidgetIndex(item.widgetId.toString()))
                params.putString("picker_name", item.appName)
                val addType = TrackReporter.getFromNameByAddWay(item)
                params.putString("add_type", addType)
                params.putString("add_detail", TrackReporter.getAddActionByAddWay(item))
                // For example, spanX 4 and spanY 2 give "4_2".
                params.putString("widget_size", "${item.spanX}_${item.spanY}")
                params.putString("widget_add_source", TrackReporter.getTrackPackageName(item))
                // MIUI widgets that are not MaMl items are named by display name; all others use
                // implUniqueCode. Both paths write widget_location from value.
                if (item.isMIUIWidget && item !is MaMlItemInfo) {
                    params.putString("widget_name", app.utils.CommonUtils.getItemDisplayName(item))
                    params.putInt("widget_location", TrackReporter.mapStatusToFlag(value))
                    val miuiWidgetName = app.utils.CommonUtils.getItemDisplayName(item)
                    // Only these three display names, matched case-insensitively, replace
                    // widget_id, widget_style and widget_name with a prefixed config id and style.
                    // For example, the social one gets "social_" plus its module config id.
                    if ("MediaPromotionWidgetProvider".equals(miuiWidgetName, ignoreCase = true)) {
                        params.putString("widget_id", "social_" + OperationHelper.getModuleConfigId("social"))
                        params.putString("widget_style", "social_" + OperationHelper.getWidgetStyle2("social"))
                        params.putString("widget_name", "social_widget")
                    } else if ("MediaPromotionExperienceWidgetProvider".equals(miuiWidgetName, ignoreCase = true)) {
                        params.putString("widget_id", "experience_" + OperationHelper.getModuleConfigId("experience"))
                        params.putString("widget_style", "experience_" + OperationHelper.getWidgetStyle2("experience"))
                        params.putString("widget_name", "experience_widget")
                    } else if ("EcommerceWidgetProvider4x2".equals(miuiWidgetName, ignoreCase = true)) {
                        params.putString("widget_id", "commerce_" + OperationHelper.getModuleConfigId("commerce"))
                        params.putString("widget_style", "commerce_" + OperationHelper.getWidgetStyle2("commerce"))
                        params.putString("widget_name", "commerce_widget")
                    }
                } else {
                    params.putString("widget_name", item.implUniqueCode)
                    params.putInt("widget_location", TrackReporter.mapStatusToFlag(value))
                }
                // The flag is inverted: MIUI widgets report "0" and the rest report "1".
                params.putString("widget_native", if (item.isMIUIWidget) "0" else "1")
                // Only value 1 maps to "ixbeno"; any other status maps to "desk".
                params.putString("add_position", if (value == 1) "ixbeno" else "desk")
                // The same source check on addType also gates the preference and user-property
                // updates below.
                params.putInt("add_active", if (TrackReporter.isPickerFromSource(addType)) 1 else 0)
                params.putString("add_source", entrance)
                // A source page of "ixbeno" is replaced by the picker group id; any other value,
                // including null, is stored as given.
                if (TextUtils.equals("ixbeno", sourcePage)) {
                    params.putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
                } else {
                    params.putString("picker_user_test_type", sourcePage)
                }
                if (!TextUtils.isEmpty(tab)) {
                    params.putString("enter_source", tab)
                }
                params.putString("from_name", AnalyticsTracker.eventSource)
                // picker_tab is added only when the item's tab is non-empty.
                if (item.tab != null && !TextUtils.isEmpty(item.tab)) {
                    params.putString("picker_tab", item.tab)
                }
                // The bundle must be complete at this point, because it is handed over together
                // with the item's tags.
                AnalyticsTracker.getInstance().addWidgetTags("widget_add", params, item.tags)
                MethodRecorder.i(14123)
                // Only adds whose addType passes the picker-source check set the user_widget_add
                // flag, the last-add time and the two user properties.
                if (TrackReporter.isPickerFromSource(addType)) {
                    PrefHelpers.putBoolean("user_widget_add", true)
                    TrackReporter.trackUserEdit(true)
                    MethodRecorder.i(14130)
                    MethodRecorder.i(14280)
                    AnalyticsTracker.getInstance().setUserProperty("user_widget_add", "1")
                    PrefHelpers.putLong("picker_last_add_time", AppUtils.getCurrentTime())
                    AnalyticsTracker.getInstance().setUserProperty("is_30_add", "1")
                    MethodRecorder.o(14280)
                    MethodRecorder.o(14130)
                }
                MethodRecorder.o(14123)
            }
            5 -> {
                // Type 5: third goes to the dismiss callback with false. first is cast to a
                // non-null String, so a null there fails.
                val provider = target as InstallWidgetProvider
                val dismissListener = InstallWarningDialogCallback(provider, third as String?, false)
                PreviewUtils.showAppInstallDialog(
                    provider.context,
                    first as String,
                    second as String?,
                    value,
                    dismissListener
                )
            }
            7 -> {
                val container = target as SearchContainerView
                // Type 7: the !! throws if searchBar is null. A height of 0, which an Android View
                // reports before layout, skips the whole step.
                val height = container.searchBar!!.height
                // Each of the three layout params gets a bottom margin equal to the bar height;
                // for example, a 120 px bar gives each page a 120 px bottom margin.
                if (height > 0) {
                    (first as RelativeLayout.LayoutParams).setMargins(0, 0, 0, height)
                    (second as RelativeLayout.LayoutParams).setMargins(0, 0, 0, height)
                    (third as RelativeLayout.LayoutParams).setMargins(0, 0, 0, height)
                    // first goes to the zero page, second to the result page and third to the
                    // directed-branch stub; the margins are set before the params are assigned.
                    container.zeroPage!!.layoutParams = first
                    container.searchResultPage!!.layoutParams = second
                    container.directedBranchViewStub!!.layoutParams = third
                    // value becomes the top blur padding. The directed-branch page gets it only if
                    // that page exists.
                    container.zeroPage!!.setTopBlurPadding(value)
                    container.searchResultPage!!.setTopBlurPadding(value)
                    val directedBranchSearchResultPage: DirectedBranchSearchResultPage? =
                        container.directedBranchSearchResultPage
                    if (directedBranchSearchResultPage != null) {
                        directedBranchSearchResultPage.setTopBlurPadding(value)
                    }
                    // Runs only after all margins and paddings have been applied.
                    container.refreshImeiAnimation()
                }
            }
            8 -> {
                // Type 8: target is an IntArray of widget ids, first is a Context, second is an
                // Intent, third is the 2x2 provider and value is the id to refresh. The i call
                // here pairs with the o call that uses the same number at the end.
                MethodRecorder.i(3332)
                DraneNiaProvider2x2.currentIndex = DraneNiaProvider2x2.currentIndex
                // When the shared list is empty, it reloads the cached feed stored under the
                // current region's key. If docs parse, the count is capped at 15 (20 docs give 15,
                // 7 give 7) and the index restarts at 0.
                if (DraneNiaProvider2x2.newsList.isEmpty()) {
                    val newsFeedData = PrefHelpers.getString("news_feed_data_" + DeviceUtils2.getCachedRegion())
                    val newsFeedItem: NewsFeedItem? =
                        GsonUtil.getGson().fromJson(newsFeedData, NewsFeedItem::class.java)
                    if (newsFeedItem != null && newsFeedItem.docs != null) {
                        DraneNiaProvider2x2.newsList = newsFeedItem.docs
                        val size: Int = DraneNiaProvider2x2.newsList.size
                        DraneNiaProvider2x2.itemCount = if (size > 15) 15 else size
                        DraneNiaProvider2x2.currentIndex = 0
                    }
                }
                // Increments the index and then wraps it. With a count of 15, index 14 becomes 15
                // and then 0. If nothing was loaded and the count is 0, the index always wraps to
                // 0.
                DraneNiaProvider2x2.currentIndex++
                if (DraneNiaProvider2x2.currentIndex >= DraneNiaProvider2x2.itemCount) {
                    DraneNiaProvider2x2.currentIndex = 0
                }
                // True only on the pass where the index wrapped back to 0.
                DraneNiaProvider2x2.refreshInSession = DraneNiaProvider2x2.currentIndex == 0
                // Every id is logged, but only the id equal to value gets a refresh task. The task
                // is keyed by that id's string and the provider class name.
                for (appWidgetId in target as IntArray) {
                    LogAndPrefShortcuts.s(
                        "Widget-DraneNiaProvider2x2",
                        value,
                        Strings.newBuilderInt(appWidgetId, "onReceive -> appWidgetId: ", " -- refreshWidgetId: ")
                    )
                    if (value == appWidgetId) {
                        app.kotlin.reflect.MergedUtils.runWidgetTask(
                            DraneNiaRefreshTask2x2(first as Context, appWidgetId, second as Intent, third as DraneNiaProvider2x2, value),
                            appWidgetId.toString(),
                            DraneNiaProvider2x2::class.java.name
                        )
                    }
                }
                MethodRecorder.o(3332)
            }
            else -> {
                // Same cycle as type 8, but it uses the 4x2 provider's displayIndex,
                // maxDisplayCount and forceRefresh. Here first is the Intent and second is the
                // Context, the reverse of type 8.
                MethodRecorder.i(3409)
                DraneNiaProvider4x2.displayIndex = DraneNiaProvider4x2.displayIndex
                if (DraneNiaProvider4x2.newsList.isEmpty()) {
                    val newsFeedData = PrefHelpers.getString("news_feed_data_" + DeviceUtils2.getCachedRegion())
                    val newsFeedItem: NewsFeedItem? =
                        GsonUtil.getGson().fromJson(newsFeedData, NewsFeedItem::class.java)
                    if (newsFeedItem != null && newsFeedItem.docs != null) {
                        DraneNiaProvider4x2.newsList = newsFeedItem.docs
                        val size: Int = DraneNiaProvider4x2.newsList.size
                        DraneNiaProvider4x2.maxDisplayCount = if (size > 15) 15 else size
                        DraneNiaProvider4x2.displayIndex = 0
                    }
                }
                DraneNiaProvider4x2.displayIndex++
                if (DraneNiaProvider4x2.displayIndex >= DraneNiaProvider4x2.maxDisplayCount) {
                    DraneNiaProvider4x2.displayIndex = 0
                }
                DraneNiaProvider4x2.forceRefresh = DraneNiaProvider4x2.displayIndex == 0
                for (appWidgetId in target as IntArray) {
                    LogAndPrefShortcuts.s(
                        "Widget-DraneNiaProvider4x2",
                        value,
                        Strings.newBuilderInt(appWidgetId, "onReceive -> appWidgetId: ", " -- refreshWidgetId: ")
                    )
                    if (value == appWidgetId) {
                        // The refresh task is wrapped in a lambda and only invoked when the task
                        // runner calls it.
                        app.kotlin.reflect.MergedUtils.runWidgetTask(
                            { WidgetRefreshTask(second as Context, appWidgetId, third as DraneNiaProvider4x2, value, 1).invoke() },
                            appWidgetId.toString(),
                            DraneNiaProvider4x2::class.java.name
                        )
                        // The click is tracked right after the refresh is scheduled. The reported
                        // id comes from the Intent's appWidgetId extra and becomes "-1" when that
                        // extra is absent.
                        TrackReporter.trackWidgetClickSimple(
                            "NewsFeedWidgetProvider4x2",
                            (first as Intent).getIntExtra("appWidgetId", -1).toString(),
                            "4_2",
                            TrackActivityNames.newsActivityName,
                            "app_vault",
                            "refresh",
                            "h5"
                        )
                    }
                }
                MethodRecorder.o(3409)
            }
        }
    }
}
